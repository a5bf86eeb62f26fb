/*
 * Handles "/extendBackBtn" by replacing the header back button's click handler in the hosting
 * HBActivity. With no "callback" in the JSON query, a click steps the web view back, and finishes
 * the activity when canGoBack returns false. With a callback, a click only sends an empty-payload
 * response to that callback. The callback and fragment are kept in fields so that
 * onConsoleMessage, an IWebChromeClient hook, can apply the same back-or-finish rule when a
 * console message mentions the callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.fragment.HBBizFragment;
import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.hybrid.core.webview.CrazyWebView;
import car.wuba.saas.hybrid.interfaces.IWebChromeClient;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

@Action(key = "/extendBackBtn")
public class HbSetBackBtnAction extends HBAction implements IWebChromeClient {

    /**
     * Overwritten by each onAction call that has a query. Both the click handler and the console
     * hook read it.
     */
    String callback;

    HBBizFragment fragment;


    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {

        if (context instanceof HBActivity){
            fragment = ((HBActivity) context).fragment;
            HBHeaderView headerView = (HBHeaderView) fragment.getHeaderView();

            try {
                String query = pageJumpBean.getQuery();
                if (!TextUtils.isEmpty(query)){

                    JSONObject jsonObject = JSON.parseObject(query);
                    callback = jsonObject.getString("callback");
                    // Adds header element 1 before the listener is installed. This is done whether
                    // or not a callback is present.
                    headerView.addHeaderElement(1);
                    if (TextUtils.isEmpty(callback)){
                        headerView.setBackClickListener(new GoBackClick(fragment));
                    } else{
                        headerView.setBackClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                HBResponse hbResponse = new HBResponse(callback,"");
                                send(v.getContext(),hbResponse);
                            }
                        });
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onConsoleMessage(ConsoleMessage consoleMessage) {

        // Matches by substring, so any console message whose text contains the callback fires it.
        // For example, callback "cb" matches "cb finished".
        if (!TextUtils.isEmpty(callback) && consoleMessage.message().contains(callback)){
            if (fragment != null) {
                if (!canGoBack(fragment.mCrazyWebView)) {
                    fragment.getActivity().finish();
                }
            }
        }
    }


    /**
     * Returns whatever CrazyWebView.goBack() returns. Callers finish the activity when the result
     * is false. A null web view throws NullPointerException.
     */
    public static boolean canGoBack(CrazyWebView mCrazyWebView) {
        return mCrazyWebView.goBack();
    }

    /**
     * Holds the fragment weakly so the header's listener does not keep it alive. Clicks do nothing
     * once the fragment is collected.
     */
    private static class GoBackClick implements View.OnClickListener {
        WeakReference<HBBizFragment> fragments;

        public GoBackClick(HBBizFragment fragment) {
            this.fragments = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            if (fragments != null && fragments.get() != null) {
                if (!canGoBack(fragments.get().mCrazyWebView)) {
                    fragments.get().getActivity().finish();
                }
            }
        }
    }
}
