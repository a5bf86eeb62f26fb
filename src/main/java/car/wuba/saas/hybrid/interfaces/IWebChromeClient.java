package car.wuba.saas.hybrid.interfaces;

import android.webkit.ConsoleMessage;

/**
 * Implemented by actions that want the console messages of the page they serve.
 */
public interface IWebChromeClient {
    /**
     * Called for every console message of the page host's actions; it does not change what the
     * chrome client returns.
     */
    void onConsoleMessage(ConsoleMessage consoleMessage);
}
