/*
 * Provides playback controls for a video: a seek bar with buffered progress, elapsed and total
 * time labels, and a button that switches the activity between portrait and landscape. The host
 * pushes position in through updateTime and setMaxTime. Seeks, gesture switching and tool
 * visibility go back out through the VedioStateImpl callback, which must be set with setVedioState
 * before any of these paths run. Both times are formatted from milliseconds as minutes and
 * seconds.
 */
package car.wuba.saas.media.recorder.view.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import car.wuba.saas.media.R;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MediaPlayerToolFragment extends Fragment {
    private TextView playerTime;
    private TextView playerMaxTime;
    private ImageView playerScreen;
    private SeekBar playerSeekbar;
    private VedioStateImpl vedioState;
    private boolean isPortrait = false;
    private SimpleDateFormat formatter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.medialib_fragment_tools, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        playerTime = view.findViewById(R.id.player_time);
        playerMaxTime = view.findViewById(R.id.player_max_time);
        playerMaxTime = view.findViewById(R.id.player_max_time);
        playerScreen = view.findViewById(R.id.player_screen);
        playerSeekbar = view.findViewById(R.id.player_seekbar);
        // Times are plain millisecond counts, so the formatter runs in UTC to keep a local offset
        // from shifting the result. For example, 75000 formats as "01:15". Minutes wrap after
        // 59:59, so 3600000 shows as "00:00".
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        playerSeekbar.setOnSeekBarChangeListener(mSeekbarChangeListener);
        playerScreen.setOnClickListener(mOnClickListener);
    }

    /**
     * The method reads the current orientation and requests the opposite one. Going to landscape
     * sets isPortrait to true, enables gestures on the callback and shows the shrink icon. Going
     * back reverses all three.
     */
    public void changeConfiguration() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPortrait = true;
            vedioState.setGresture(true);
            playerScreen.setImageDrawable(getResources().getDrawable(R.drawable.medialib_min_screen));
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortrait = false;
            vedioState.setGresture(false);
            playerScreen.setImageDrawable(getResources().getDrawable(R.drawable.medialib_full_screen));
        }
    }

    public void setVedioState(VedioStateImpl vedioState) {
        this.vedioState = vedioState;
    }

    public void updateTime(int progress, int secondaryProgress) {
        playerSeekbar.setProgress(progress);
        playerSeekbar.setSecondaryProgress(secondaryProgress);
        playerTime.setText(formatter.format(progress));
    }

    /**
     * The seek bar's range comes from the callback's getMaxTime, while the label shows the maxtime
     * argument. Callers should therefore pass matching values, in the same millisecond unit as
     * updateTime.
     */
    public void setMaxTime(int maxtime) {
        playerSeekbar.setMax(vedioState.getMaxTime());
        playerMaxTime.setText(formatter.format(maxtime));
    }


    /**
     * The fragment calls setGresture on each orientation switch, seekVideo and setToolVisible from
     * the seek bar listener, and getMaxTime from setMaxTime.
     */
    public interface VedioStateImpl {
        void setGresture(boolean on);

        void seekVideo(int pos);

        int getMaxTime();

        void setToolVisible(boolean visibile);
    }

    /**
     * The listener remembers the latest progress and whether the user produced it. User drags keep
     * the tools visible. The seek happens only when the drag ends, so playback jumps once per drag
     * rather than on every step.
     */
    SeekBar.OnSeekBarChangeListener mSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int mprogress;
        boolean isFromUser;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.mprogress = progress;
            this.isFromUser = fromUser;
            if (fromUser) {
                vedioState.setToolVisible(true);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isFromUser) {
                vedioState.seekVideo(mprogress);
                vedioState.setToolVisible(false);
            }
            // The bar is set back to the last recorded progress whether or not the change came
            // from the user.
            playerSeekbar.setProgress(mprogress);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // Only the screen button is wired to this listener, so the switch has a single case.
            switch (v.getId()) {
                case R.id.player_screen:
                    changeConfiguration();
                    break;
            }
        }
    };

    /**
     * Each lifecycle override reports the event to WmdaAgent before handing it to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        com.dortefen.wmda.autobury.WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        com.dortefen.wmda.autobury.WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        com.dortefen.wmda.autobury.WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        com.dortefen.wmda.autobury.WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        com.dortefen.wmda.autobury.WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.dortefen.wmda.autobury.WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
    }
}
