/*
 * Passes a page's WebView chrome events on: load progress and titles to the fragment wrapper,
 * console messages to the actions HBActionManager has made for the wrapper's activity, and file
 * choosing to the listener given here. That listener must be the same one the fragment passes its
 * results to, or the chooser is never answered.
 */
package car.wuba.saas.hybrid.webview;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.fragment.HBFragmentWrapper;
import car.wuba.saas.hybrid.interfaces.IWebChromeClient;
import car.wuba.saas.hybrid.manager.HBActionManager;

/**
 * Chrome client of a hybrid page: progress and title to the page's views, console messages to the
 * page's actions that listen for them, file choosing to the page's file listener.
 */
public class HBWebChromeClient extends WebChromeClient {
    private final HBFragmentWrapper wrapper;
    private final HBShowFileListener listener;

    public HBWebChromeClient(HBFragmentWrapper wrapper, HBShowFileListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        wrapper.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        wrapper.setTitleText(title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only actions already created for this activity that implement IWebChromeClient get the
        // message; actions not yet looked up by key miss it.
        for (HBAction action : HBActionManager.getInstance().getHBActionImps(wrapper.getActivity())) {
            if (action instanceof IWebChromeClient) {
                ((IWebChromeClient) action).onConsoleMessage(consoleMessage);
            }
        }
        // The default result is returned whatever the listeners do, so they cannot mark a message
        // as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The listener's boolean decides whether the WebView waits for filePathCallback.
        return listener.showFileChooser(filePathCallback, fileChooserParams);
    }
}
