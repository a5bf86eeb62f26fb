/*
 * Handles "/extendBtn": parses the query into a list of buttons and fills the header's right
 * multi-button container for the hosting HBActivity. Only lists of one or two buttons change the
 * header; longer lists are ignored. Each button slot is an ImageTextView child. The icon is shown
 * when present, and the text only when there is no icon, so a button with both shows just its
 * icon. Clicking a slot sends that button's JSON to the single shared callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.view.HBHeaderView;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.ui.headerview.ImageTextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

@Action(key = "/extendBtn")
public class HbSetRightBtnAction extends HBAction {


    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {

        if (context instanceof HBActivity) {

            try {
                String query = pageJumpBean.getQuery();
                if ( !TextUtils.isEmpty(query)) {

                    final ExtendBtnBean extendBtnBean = JSON.parseObject(query, ExtendBtnBean.class);
                    HBHeaderView headerView = (HBHeaderView) ((HBActivity) context).fragment.getHeaderView();

                    // A null or empty "btns" list leaves the header unchanged.
                    if (extendBtnBean.getBtns() != null && extendBtnBean.getBtns().size() >0){
                        int nums = extendBtnBean.getBtns().size();
                        List<ExtendBtn> list = extendBtnBean.getBtns();
                        switch (nums){
                            case 0:
                                headerView.getRightMultiBtnRl().setVisibility(View.GONE);
                                break;
                            case 1:
                                // Header element 32 is added before the container is shown.
                                headerView.addHeaderElement(32);
                                RelativeLayout rightMultiBtnRl = headerView.getRightMultiBtnRl();
                                rightMultiBtnRl.setVisibility(View.VISIBLE);

                                final ExtendBtn btn = list.get(0);

                                // With one button, child 0 is hidden and child 1 is used, so a
                                // single button takes the second slot.
                                rightMultiBtnRl.getChildAt(0).setVisibility(View.GONE);
                                // A null entry skips slot setup, so child 1 keeps whatever state
                                // it had before.
                                if (btn != null && headerView != null) {
                                    ImageTextView childAt = (ImageTextView)rightMultiBtnRl.getChildAt(1);
                                    childAt.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(btn.getIcon())){
                                        childAt.getIv().setVisibility(View.VISIBLE);
                                        childAt.setWebImageView(btn.getIcon());
                                    } else{
                                        childAt.getIv().setVisibility(View.GONE);
                                    }

                                    if (!TextUtils.isEmpty(btn.getText())){
                                        // Text is shown only when there is no icon. For example,
                                        // {"text":"Copy","icon":"a.png"} shows only the image.
                                        if (TextUtils.isEmpty(btn.getIcon())) {
                                            childAt.getTv().setVisibility(View.VISIBLE);
                                            childAt.getTv().setTextSize(15f);
                                            childAt.setText(btn.getText());
                                        } else{
                                            childAt.getTv().setVisibility(View.GONE);
                                        }
                                    } else{
                                        childAt.getTv().setVisibility(View.GONE);

                                    }

                                    childAt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WmdaAgent.onViewClick(v);
                                            // Sends the full button (action, text, color, icon) as
                                            // JSON, so the page can tell which button was pressed.
                                            HBResponse hbResponse = new HBResponse(extendBtnBean.getCallback(), JsonParser.parseToJson(btn));
                                            send(v.getContext(), hbResponse);
                                        }
                                    });
                                }
                                break;
                            case 2:

                                // Unlike the one-button case, no child is hidden here, because
                                // both slots are filled.
                                headerView.addHeaderElement(32);
                                RelativeLayout rightMultiBtnRl2 = headerView.getRightMultiBtnRl();
                                rightMultiBtnRl2.setVisibility(View.VISIBLE);


                                // Walks from the last entry to the first, but list index i always
                                // maps to child index i. The order of the walk does not change the
                                // layout: btns[0] goes to child 0 and btns[1] to child 1.
                                for (int i = list.size() - 1; i >= 0; i--){
                                    // A fresh final variable on each pass, so each click listener
                                    // captures its own button.
                                    final ExtendBtn btnc = list.get(i);

                                    if (btnc != null && headerView != null) {
                                        // The cast expects the container's first two children to
                                        // be ImageTextViews.
                                        ImageTextView childAt = (ImageTextView)rightMultiBtnRl2.getChildAt(i);
                                        childAt.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(btnc.getIcon())){
                                            childAt.getIv().setVisibility(View.VISIBLE);
                                            childAt.setWebImageView(btnc.getIcon());
                                        } else{
                                            childAt.getIv().setVisibility(View.GONE);
                                        }

                                        if (!TextUtils.isEmpty(btnc.getText())){
                                            if (TextUtils.isEmpty(btnc.getIcon())) {
                                                childAt.getTv().setVisibility(View.VISIBLE);
                                                childAt.getTv().setTextSize(15f);
                                                childAt.setText(btnc.getText());
                                            } else{
                                                childAt.getTv().setVisibility(View.GONE);
                                            }
                                        } else{
                                            childAt.getTv().setVisibility(View.GONE);

                                        }

                                        childAt.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WmdaAgent.onViewClick(v);
                                                HBResponse hbResponse = new HBResponse(extendBtnBean.getCallback(), JsonParser.parseToJson(btnc));
                                                send(v.getContext(), hbResponse);
                                            }
                                        });
                                    }
                                }
                                break;

                            // Three or more buttons fall through here and the header is left
                            // unchanged.
                            default:
                                break;
                        }
                    }

                  }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }


    /**
     * Fastjson target of the form {"btns":[...],"callback":...}. One callback serves every button,
     * and clicks are told apart by the button JSON sent back.
     */
    public static class ExtendBtnBean{

        private List<ExtendBtn> btns;

        private String callback;

        public List<ExtendBtn> getBtns() {
            return btns;
        }

        public void setBtns(List<ExtendBtn> btns) {
            this.btns = btns;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }

    /**
     * Fastjson target for one right button. Icon and text decide what is shown, while action and
     * color only travel back in the click payload.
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
