/*
 * Handles "/extendLeftBtn": parses the query into ExtendBtnBean and sets up the header's left
 * button for the hosting HBActivity. An icon wins over text. A non-empty icon makes an image
 * button, otherwise non-empty text makes a text button, and if both are empty the header is left
 * untouched. Clicking either kind sends the button object as JSON to the bean's callback. Any
 * failure during parsing or setup is only printed.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.fragment.HBBizFragment;
import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.hybrid.core.webview.CrazyWebView;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

@Action(key = "/extendLeftBtn")
public class HbSetLeftBtnAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {

        // Other context types are ignored without error.
        if (context instanceof HBActivity) {

            try {
                String query = pageJumpBean.getQuery();
                if (!TextUtils.isEmpty(query)) {

                    // A query without "btn" leaves btn null. The getIcon call below then throws
                    // NullPointerException, is caught and printed, and the header is left
                    // unchanged.
                    final ExtendBtnBean extendBtnBean = JSON.parseObject(query, ExtendBtnBean.class);
                    HBHeaderView headerView = (HBHeaderView) ((HBActivity) context).fragment.getHeaderView();
                    final ExtendBtn btn = extendBtnBean.getBtn();
                    if (!TextUtils.isEmpty(btn.getIcon())) {
                        // Header element 2 is added before the image URL and click listener are
                        // set.
                        headerView.addHeaderElement(2);

                        headerView.setLeftImageWebUrl(btn.getIcon());
                        headerView.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                // The payload is the whole ExtendBtn (action, text, color, icon)
                                // as JSON. The callback is read from the captured bean when the
                                // click happens.
                                HBResponse hbResponse = new HBResponse(extendBtnBean.getCallback(), JsonParser.parseToJson(btn));
                                send(v.getContext(), hbResponse);
                            }
                        });

                    } else if (!TextUtils.isEmpty(btn.getText())) {
                        // Header element 4 is added for the text variant. Its click sends the same
                        // payload as the icon variant.
                        headerView.addHeaderElement(4);

                        headerView.setLeftText(btn.getText());
                        headerView.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                HBResponse hbResponse = new HBResponse(extendBtnBean.getCallback(), JsonParser.parseToJson(btn));
                                send(v.getContext(), hbResponse);
                            }
                        });
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the result of CrazyWebView.goBack(). GoBackClick finishes the activity when this is
     * false.
     */
    public static boolean canGoBack(CrazyWebView mCrazyWebView) {
        return mCrazyWebView.goBack();
    }

    /**
     * Same behaviour as the back-button helper: it holds the fragment weakly and finishes its
     * activity when goBack reports false. Nothing happens after the fragment is collected.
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


    /**
     * Fastjson target for the query. Only btn.icon and btn.text affect the header here. The whole
     * btn is echoed back on click.
     */
    public static class ExtendBtnBean{

        /*
        {"callback":"callbackA","btn":{"text":"复制","color":"#fffff","action":"copy"}}
         */

        private ExtendBtn btn;

        private String callback;

        public ExtendBtn getBtn() {
            return btn;
        }

        public void setBtn(ExtendBtn btn) {
            this.btn = btn;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }

    /**
     * Fastjson target for one button. Action and color are not applied to the header; they only
     * travel back in the click payload.
     */
    public static  class ExtendBtn{

        private String action;

        private String text;

        private String color;

        private String icon;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
