package car.wuba.saas.hybrid.view;

/**
 * What a hybrid page shows while it loads: a busy indicator and the load progress (0-100).
 */
public interface LoadingView {
    void showLoading(String text);

    /**
     * Hides what showLoading showed.
     */
    void dismissLoading();

    void progress(int progress);
}
