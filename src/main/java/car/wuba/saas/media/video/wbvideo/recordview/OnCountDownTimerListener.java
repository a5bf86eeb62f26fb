package car.wuba.saas.media.video.wbvideo.recordview;

/**
 * Ticks of a CountDownTimerSupport with the time left, then its end.
 */
public interface OnCountDownTimerListener {
    /**
     * Called on the main thread, with the time left always above zero.
     */
    void onTick(long millisUntilFinished);

    /**
     * Called once the time left reaches zero.
     */
    void onFinish();
}
