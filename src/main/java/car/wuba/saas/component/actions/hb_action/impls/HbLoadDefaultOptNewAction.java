/*
 * Configures the native frame of a hybrid page from a JSON query: the title, the back arrow and an
 * extra left button, the right one-or-two-button area, and whether pull-down refresh and pull-up
 * load-more are on. onAction parses the query and gets the HBActivity's fragment and header view.
 * It builds an integer headerElement mask while handling the left buttons, then applies it once
 * while handling the right buttons. Each configured click or pull sends an HBResponse back to the
 * page, named by the button's callback or by the shared pull callback name. The nested listeners
 * keep only weak references to the fragment, action and context they act on.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import car.wuba.saas.component.model.HbDefOptBaseNewBean;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.fragment.HBBizFragment;
import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.hybrid.core.webview.CrazyWebView;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.ui.headerview.ImageTextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.List;

@Action(key = "/loaddefaultoptnew")
public class HbLoadDefaultOptNewAction extends HBAction {
    public static String TAG = "HbLoadDefaultOptNewAction";

    /**
     * Does nothing unless the query is non-empty, the context is an HBActivity, and the query
     * parses to a bean whose elements are present. A parse that yields null or no elements returns
     * silently, and every setting below reads from those elements.
     */
    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        String query = bean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            if (context instanceof HBActivity) {

                HbDefOptBaseNewBean hbDefOptBaseNewBean = JsonParser.parseToObj(query, HbDefOptBaseNewBean.class);
                if (hbDefOptBaseNewBean != null && hbDefOptBaseNewBean.getElements() != null) {
                    HbDefOptBaseNewBean.HbDefOptBean hbDefOptBean = hbDefOptBaseNewBean.getElements();

                    if (hbDefOptBean.getTitle() != null) {
                        ((HBActivity) context).fragment.setTitleText(hbDefOptBean.getTitle().getText());
                    }
                    final HBBizFragment fragment = ((HBActivity) context).fragment;
                    // The header view is cast to HBHeaderView, so the back, left and right-area
                    // setters below depend on getHeaderView returning that type.
                    HBHeaderView baseHeaderView = (HBHeaderView) fragment.getHeaderView();
                    // Bit mask handed to setHeaderElement. It starts at 1, gains 2 for a left
                    // image, 4 for left text and 0x20 when one or two right buttons exist.
                    // Example: a second left button with a picture plus a single right button
                    // gives 1 | 2 | 0x20 = 0x23.
                    int headerElement = 1;
                    if (hbDefOptBean.getButton() != null && hbDefOptBean.getButton().getLeftBtn() != null) {
                        int leftSize = hbDefOptBean.getButton().getLeftBtn().size();
                        if (leftSize > 0) {
                            // Only indices 0 and 1 get custom handlers, and a button at any index
                            // whose callback is empty resets the back click to GoBackClick.
                            // Example: the left list [A with callback, B without] first gives the
                            // back arrow A's handler, then B replaces it with GoBackClick.
                            for (int i = 0; i < leftSize; i++) {
                                final HbDefOptBaseNewBean.Button button = hbDefOptBean.getButton().getLeftBtn().get(i);
                                if (!TextUtils.isEmpty(button.getCallback())) {
                                    // The first left button takes over the back arrow, so pressing
                                    // back reports to the page instead of navigating the web view.
                                    if (i == 0) {
                                        baseHeaderView.setBackClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WmdaAgent.onViewClick(v);
                                                // The response is built at click time from the
                                                // captured button. Its data is the whole button
                                                // serialized to JSON, so the page gets back every
                                                // field it sent.
                                                HBResponse resultTemp = new HBResponse(button.getCallback(), JsonParser.parseToJson(button));
                                                send(context, resultTemp);
                                            }
                                        });
                                    }
                                    // For the second left button a picture takes precedence over
                                    // text. With neither, no left view or flag bit is added even
                                    // though the button has a callback.
                                    if (i == 1 && !TextUtils.isEmpty(button.getPicUrl())) {
                                        headerElement = headerElement | 2;
                                        baseHeaderView.setLeftImageWebUrl(button.getPicUrl());
                                        baseHeaderView.setLeftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WmdaAgent.onViewClick(v);
                                                HBResponse resultTemp = new HBResponse(button.getCallback(), JsonParser.parseToJson(button));
                                                send(context, resultTemp);
                                            }
                                        });
                                    } else if (i == 1 && !TextUtils.isEmpty(button.getText())) {
                                        headerElement = headerElement | 4;
                                        baseHeaderView.setLeftText(button.getText());
                                        baseHeaderView.setLeftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WmdaAgent.onViewClick(v);
                                                HBResponse resultTemp = new HBResponse(button.getCallback(), JsonParser.parseToJson(button));
                                                send(context, resultTemp);
                                            }
                                        });
                                    }
                                } else {
                                    // GoBackClick steps back in the web view when it can and
                                    // otherwise finishes the activity.
                                    baseHeaderView.setBackClickListener(new GoBackClick(fragment));
                                }
                            }
                        } else {
                            // An empty left list, like a missing list or missing button group
                            // below, leaves the back arrow with the default web view back
                            // behaviour.
                            baseHeaderView.setBackClickListener(new GoBackClick(fragment));
                        }
                    } else {
                        baseHeaderView.setBackClickListener(new GoBackClick(fragment));
                    }
                    if (hbDefOptBean.getButton() != null && hbDefOptBean.getButton().getRightBtn() != null) {
                        List<HbDefOptBaseNewBean.Button> rightBtn = hbDefOptBean.getButton().getRightBtn();
                        // A list with three or more right buttons matches none of the size
                        // branches, so neither the mask nor the right area is updated in that
                        // case.
                        int size = rightBtn.size();

                        // With a right-button list present, flags are applied here; with none at
                        // all, the else branch applies the flags set above without the right
                        // multi-button area.
                        if (size == 0) {
                            baseHeaderView.setHeaderElement(headerElement);
                            // An empty list applies the left-side mask and hides the right
                            // multi-button area entirely.
                            baseHeaderView.getRightMultiBtnRl().setVisibility(View.GONE);
                        } else if (size == 1) {
                            // 0x20 puts the right multi-button area into the header; it is added
                            // for both one and two buttons.
                            headerElement = headerElement | 0x20;
                            baseHeaderView.setHeaderElement(headerElement);
                            RelativeLayout multiBtnLayout = baseHeaderView.getRightMultiBtnRl();
                            multiBtnLayout.setVisibility(View.VISIBLE);

                            final HbDefOptBaseNewBean.Button button = rightBtn.get(0);

                            // A lone button is shown in child 1 with child 0 hidden, so the
                            // layout's child at index 1 must be an ImageTextView.
                            multiBtnLayout.getChildAt(0).setVisibility(View.GONE);

                            if (button != null && baseHeaderView != null) {
                                int index = 1;
                                getImageTextView(baseHeaderView, multiBtnLayout, button, index);
                                ((ImageTextView) multiBtnLayout.getChildAt(index)).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        WmdaAgent.onViewClick(v);
                                        HBResponse resultTemp = new HBResponse(button.getCallback(), JsonParser.parseToJson(button));
                                        send(context, resultTemp);
                                    }
                                });
                            }
                        } else if (size == 2) {
                            headerElement = headerElement | 0x20;
                            baseHeaderView.setHeaderElement(headerElement);
                            ImageTextView imageTextView;
                            RelativeLayout multiBtnLayout = baseHeaderView.getRightMultiBtnRl();
                            multiBtnLayout.setVisibility(View.VISIBLE);

                            // List position and child index coincide: rightBtn[0] fills child 0
                            // and rightBtn[1] fills child 1, even though the loop runs from 1 down
                            // to 0.
                            for (int index = 1; index >= 0; index--) {
                                final HbDefOptBaseNewBean.Button button = rightBtn.get(index);
                                if (button != null && baseHeaderView != null) {

                                    imageTextView = getImageTextView(baseHeaderView, multiBtnLayout, button, index);
                                    ((ImageTextView) multiBtnLayout.getChildAt(index)).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            WmdaAgent.onViewClick(v);
                                            HBResponse resultTemp = new HBResponse(button.getCallback(), JsonParser.parseToJson(button));
                                            send(context, resultTemp);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        baseHeaderView.setHeaderElement(headerElement);
                    }
                    // Each of the four flag combinations sets both enable switches explicitly.
                    // Refresh and load-more share one pull callback name and are told apart only
                    // by the data sent: "1" for refresh and "2" for load-more.
                    if ((!hbDefOptBean.isPullRefresh()) && (!hbDefOptBean.isPullUpLoad())) {
                        // 不支持 下拉，也不支持上拉
                        fragment.getRefreshLayout().setEnableRefresh(false);
                        fragment.getRefreshLayout().setEnableLoadMore(false);
                    } else if ((hbDefOptBean.isPullRefresh()) && (!hbDefOptBean.isPullUpLoad())) {
                        // 支持下拉，不支持上拉
                        final String pullCallBackName = hbDefOptBaseNewBean.getElements().getPullCallBackName();
                        fragment.getRefreshLayout().setEnableRefresh(true);
                        fragment.getRefreshLayout().setEnableLoadMore(false);
                        // The listener gets this action so it can call send later, and it holds it
                        // only weakly.
                        fragment.getRefreshLayout().setOnRefreshListener(new WebviewOnRefreshListener(context,pullCallBackName, this));

                    } else if ((!hbDefOptBean.isPullRefresh()) && (hbDefOptBean.isPullUpLoad())) {
                        // 不支持 下拉，支持上拉
                        final String pullCallBackName = hbDefOptBaseNewBean.getElements().getPullCallBackName();
                        fragment.getRefreshLayout().setEnableRefresh(false);
                        fragment.getRefreshLayout().setEnableLoadMore(true);
                        fragment.getRefreshLayout().setOnLoadMoreListener(new WebviewLoadMoreListener(context,pullCallBackName, this));
                    } else if ((hbDefOptBean.isPullRefresh()) && (hbDefOptBean.isPullUpLoad())) {
                        // 支持 下拉，支持上拉
                        final String pullCallBackName = hbDefOptBaseNewBean.getElements().getPullCallBackName();
                        fragment.getRefreshLayout().setEnableRefresh(true);
                        fragment.getRefreshLayout().setEnableLoadMore(true);
                        fragment.getRefreshLayout().setOnRefreshListener(new WebviewOnRefreshListener(context,pullCallBackName, this));
                        fragment.getRefreshLayout().setOnLoadMoreListener(new WebviewLoadMoreListener(context,pullCallBackName, this));
                    }
                }

            }
        }
    }

    /**
     * Shows the right-area child at index and fills it from the button. Non-empty text is shown at
     * size 15, a non-empty picture URL is loaded into the image view, and an empty field hides its
     * part, so a button with neither shows an empty child.
     */
    private ImageTextView getImageTextView(HBHeaderView baseHeaderView, RelativeLayout multiBtnLayout, HbDefOptBaseNewBean.Button button, int index) {
        ImageTextView imageTextView = (ImageTextView) multiBtnLayout.getChildAt(index);
        imageTextView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(button.getText())) {
            imageTextView.getTv().setVisibility(View.GONE);
        } else {
            imageTextView.getTv().setVisibility(View.VISIBLE);
            imageTextView.getTv().setTextSize(15);
            imageTextView.setText(button.getText());
        }

        if (!TextUtils.isEmpty(button.getPicUrl())) {
            imageTextView.getIv().setVisibility(View.VISIBLE);
            imageTextView.setWebImageView(button.getPicUrl());

        } else {
            imageTextView.getIv().setVisibility(View.GONE);
        }
        return imageTextView;
    }



    /**
     * Returns whatever goBack on the web view reports; GoBackClick finishes the activity when this
     * is false.
     */
    public static boolean canGoBack(CrazyWebView myWebView) {
        if (myWebView.goBack()) {

            return true;
        }
        return false;
    }

    /**
     * Back-arrow handler that holds the fragment weakly, so the listener left on the header does
     * not keep the fragment reachable. Once the fragment is collected, a click does nothing.
     */
    private static class GoBackClick implements View.OnClickListener {
        WeakReference<HBBizFragment> fragments;
        public GoBackClick(HBBizFragment fragment) {
            fragments = new WeakReference<>(fragment);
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
     * webview下拉刷新的监听事件
     */
    public static class WebviewOnRefreshListener implements OnRefreshListener {

        String callBackName;
        /**
         * Action and context are held weakly; if the action has been collected, the pull is not
         * reported to the page.
         */
        WeakReference<HBAction> mAction;
        WeakReference<Context> mContext;
        public WebviewOnRefreshListener(Context context,String callBackName, HBAction hbAction) {
            this.callBackName = callBackName;
            mAction = new WeakReference<>(hbAction);
            mContext = new WeakReference<>(context);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            if (mAction != null && mAction.get() != null) {
                // Data "1" marks a pull-down refresh for the page's callback.
                HBResponse result = new HBResponse(callBackName, "1");
                mAction.get().send(mContext.get(), result);
            }
        }
    }


    /**
     * webview上拉加载更多的监听事件
     */
    private static class WebviewLoadMoreListener implements OnLoadMoreListener {

        String callBackName;
        WeakReference<HBAction> mAction;
        WeakReference<Context> mContext;
        public WebviewLoadMoreListener(Context context,String callBackName, HBAction hbAction) {
            this.callBackName = callBackName;
            mAction = new WeakReference<>(hbAction);
            mContext = new WeakReference<>(context);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            HbSetPullRefreshAction.PullCallBackBean pullCallBackBean = new HbSetPullRefreshAction.PullCallBackBean();
            pullCallBackBean.result = 2;
            if (mAction != null && mAction.get() != null) {
                // Data "2" tells the page this is a load-more and not a refresh, since both
                // listeners share the same callback name.
                HBResponse result = new HBResponse(callBackName, "2");
                mAction.get().send(mContext.get(), result);
            }

        }
    }
}
