/*
 * Dialog that plays a fixed remote demo video and closes on its confirm button. The content view
 * reuses the rule dialog's layout, and initViews starts playback as soon as the views are found.
 * The video address goes through an HttpProxyCacheServer, which returns a local proxy URL that the
 * player loads. On completion the view is started again, so the clip loops until the dialog is
 * dismissed.
 */
package car.wuba.saas.media.video.wbvideo;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import car.wuba.saas.media.R;
import car.wuba.saas.tools.Logger;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;

import com.wbvideo.videocache.HttpProxyCacheServer;
import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wplayer.api.WBPlayerPresenter;
import com.dortefen.wplayer.player.IMediaPlayer;
import com.dortefen.wplayer.widget.WPlayerVideoView;

public class VideoPlayDialog extends AlertBaseDialog {
    /**
     * Remote video played by every instance of this dialog.
     */
    private static final String URL_DEMO_VIDEO = "https://media.example/demo/video.mp4";
    private WBPlayerPresenter mWBPlayerPresenter;
    private WPlayerVideoView mPlayerView;
    public VideoPlayDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.medialib_video_rule_dialog, null);
    }

    @Override
    protected void initViews(View contentView) {
        mPlayerView = contentView.findViewById(R.id.video_view);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                getDialog().dismiss();
            }
        });
        playVideo();
    }

    private void playVideo() {
        // Buffering is enabled before the player is set up. The size argument is replaced below
        // only if the player presenter initialises without error.
        mPlayerView.setIsUseBuffing(true,-1);
        int h = 2;
        mPlayerView.setPlayer(h);
        // A missing native library throws UnsatisfiedLinkError. That error is logged and playback
        // still goes ahead, skipping the second buffering call.
        try {
            mWBPlayerPresenter = new WBPlayerPresenter(getContext());
            mWBPlayerPresenter.initPlayer();
            mPlayerView.setIsUseBuffing(true,15*1024*1024);
        } catch (UnsatisfiedLinkError e) {
            Logger.w("playerTest", "mWBPlayerPresenter初始化错误");
        }
        // A new proxy is created for each playback, and its URL stands in for the remote one.
        HttpProxyCacheServer proxy = new HttpProxyCacheServer(getContext());
        String proxyUrl = proxy.getProxyUrl(URL_DEMO_VIDEO);
        mPlayerView.setVideoPath(proxyUrl);
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Logger.w("playerTest", "加载失败:");
                // Returning false leaves the error unhandled by this listener.
                return false;
            }
        });
        mPlayerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Logger.e(">>>>segTime", "");
                // Restarting here makes the clip play in a loop.
                mPlayerView.start();
            }
        });
        mPlayerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Logger.e(">>>>segTime", "");
            }
        });
        mPlayerView.start();
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        // Fixed width of 345dp, for example 690 pixels at density 2, with height following the
        // content.
        params.width = dp2px(345);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void show() {
        // The width is applied to the window again just before showing, matching getLayoutParams.
        getDialog().getWindow().setLayout(dp2px(345), WindowManager.LayoutParams.WRAP_CONTENT);
        super.show();
    }
}
