package car.wuba.saas.media.recorder.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.wplayer.widget.WPlayerVideoView;

import java.text.SimpleDateFormat;

/**
 * View contract for the full-screen player: the player, its controls and the seek overlay.
 */
public interface MediaPlayerView {
    WPlayerVideoView getPlayerView();

    Activity getAcitvity();

    /**
     * Shared with the presenter; the activity removes all its callbacks in onDestroy.
     */
    Handler getHandler();

    /**
     * Formats player positions as mm:ss.
     */
    SimpleDateFormat getFormatter();

    ImageView getGestureImg();

    TextView getGestureCurrent();

    ProgressBar getGresturePro();

    ImageView getPlayerStatue();

    View getRestartLayout();

    void showControl();

    void hideControl();

    void showSeekView(boolean show);

    /** Playback reached the end (true) or was restarted (false). */
    void isOver(boolean over);

    /**
     * True while the controls are visible; showControl and hideControl keep it in step.
     */
    boolean getIsToolShow();

    void changeConfiguration();
}
