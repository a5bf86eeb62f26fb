/*
 * Handles the hybrid "/extendBtn" action, which lets a web page replace the right-side buttons of
 * its HBActivity header. onAction parses the query JSON into ExtendBtnBean, then picks a layout by
 * button count: none hides the button row, one fills the row's second child, and two fill its
 * first and second children in list order. Each shown button displays its icon if it has one, or
 * else its text. A tap sends an HBResponse to the page with the bean's callback name and the
 * tapped button as JSON. ExtendBtnBean and ExtendBtn are the plain holders fastjson fills from the
 * query.
 */
package com.dortefen.ercar.action;

import android.annotation.SuppressLint;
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

    /**
     * 改变headerView右侧按钮
     *
     * @param context 上下文
     * @param bean    页面传参
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onAction(Context context, PageJumpBean bean) {
        // Any other context is ignored and nothing is sent back, since the header view is reached
        // only through HBActivity's fragment.
        if (context instanceof HBActivity) {
            // Malformed JSON, a null header, or a row child that is not an ImageTextView throws
            // into the catch at the end, which only prints the trace, so the header may be left
            // half updated.
            try {
                String query = bean.getQuery();
                // An empty or null query leaves the header unchanged and sends nothing.
                if (!TextUtils.isEmpty(query)) {
                    // Fields are matched by name to the bean's setters, e.g.
                    // {"btns":[{"text":"Share"}],"callback":"cb"} gives one button with text
                    // "Share" and callback "cb".
                    final ExtendBtnBean extendBtnBean = JSON.parseObject(query, ExtendBtnBean.class);

                    HBHeaderView hbHeaderView = (HBHeaderView) ((HBActivity) context).fragment.getHeaderView();

                    // A missing list never reaches the switch, so the header keeps whatever it
                    // showed; an empty list hides the right-side buttons. More than two buttons
                    // matches no case and also changes nothing.
                    if (extendBtnBean.getBtns() != null) {
                        int listSize = extendBtnBean.getBtns().size();
                        final List<ExtendBtn> extendBtnList = extendBtnBean.getBtns();
                        switch (listSize) {
                            case 0: {
                                // headerView其他按钮隐藏
                                hbHeaderView.getRightMultiBtnRl().setVisibility(View.GONE);
                                break;
                            }
                            case 1: {
                                // headerView 第一个按钮显示
                                hbHeaderView.addHeaderElement(32);
                                RelativeLayout rl = hbHeaderView.getRightMultiBtnRl();
                                rl.setVisibility(View.VISIBLE);

                                // With one button, child 0 of the row is hidden and the button
                                // goes into child 1, the same child that shows the second of two
                                // buttons.
                                final ExtendBtn extendBtn = extendBtnList.get(0);
                                rl.getChildAt(0).setVisibility(View.GONE);

                                if (extendBtn != null && hbHeaderView != null) {
                                    ImageTextView imageTextView = (ImageTextView) rl.getChildAt(1);
                                    imageTextView.setVisibility(View.VISIBLE);
                                    // Icon wins over text: {"icon":"a.png","text":"Share"} shows
                                    // only the image, {"icon":"","text":"Share"} shows only
                                    // "Share", and with both empty the view is visible but shows
                                    // neither.
                                    if (!TextUtils.isEmpty(extendBtn.getIcon())) {
                                        imageTextView.getIv().setVisibility(View.VISIBLE);
                                        imageTextView.setWebImageView(extendBtn.getIcon());
                                    } else {
                                        imageTextView.getIv().setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(extendBtn.getText()) && TextUtils.isEmpty(extendBtn.getIcon())) {
                                        imageTextView.getTv().setVisibility(View.VISIBLE);
                                        imageTextView.getTv().setTextSize(15);
                                        imageTextView.setText(extendBtn.getText());
                                    } else {
                                        imageTextView.getTv().setVisibility(View.GONE);
                                    }
                                    // The click payload is the whole ExtendBtn serialized by
                                    // JsonParser, so the page can tell which button was tapped
                                    // from its fields; extendBtnBean is captured so every button
                                    // of one call reports to the same callback.
                                    imageTextView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            WmdaAgent.onViewClick(view);
                                            HBResponse response = new HBResponse(extendBtnBean.getCallback(), JsonParser.parseToJson(extendBtn));
                                            send(view.getContext(), response);
                                        }
                                    });
                                }
                                break;
                            }
                            case 2: {
                                // headerView 两个按钮显示
                                hbHeaderView.addHeaderElement(32);
                                RelativeLayout rl = hbHeaderView.getRightMultiBtnRl();
                                rl.setVisibility(View.VISIBLE);

                                // Walks the list from last to first, but index i always goes to
                                // child i, so the fill order does not change which child shows
                                // which button; child 0 shows the first button.
                                for (int i = listSize - 1; i >= 0; i--) {

                                    final ExtendBtn extendBtn = extendBtnList.get(i);

                                    // A null entry skips its child, which then keeps whatever
                                    // visibility and content it had before.
                                    if (extendBtn != null && hbHeaderView != null) {
                                        ImageTextView imageTextView = (ImageTextView) rl.getChildAt(i);
                                        imageTextView.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(extendBtn.getIcon())) {
                                            imageTextView.getIv().setVisibility(View.VISIBLE);
                                            imageTextView.setWebImageView(extendBtn.getIcon());
                                        } else {
                                            imageTextView.getIv().setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(extendBtn.getText()) && TextUtils.isEmpty(extendBtn.getIcon())) {
                                            imageTextView.getTv().setVisibility(View.VISIBLE);
                                            imageTextView.getTv().setTextSize(15);
                                            imageTextView.setText(extendBtn.getText());
                                        } else {
                                            imageTextView.getTv().setVisibility(View.GONE);
                                        }
                                        imageTextView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                WmdaAgent.onViewClick(view);
                                                HBResponse response = new HBResponse(extendBtnBean.getCallback(), JsonParser.parseToJson(extendBtn));
                                                send(view.getContext(), response);
                                            }
                                        });
                                    }
                                }
                                break;
                            }
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析得到的实体类
     */
    public static class ExtendBtnBean {
        /**
         * btns : [{"text":"分享","color":"#FFFFFF","icon":"https://www.baidu.com/img/bd_logo1.png?where=super","action":""},{"text":"消息","color":"#FFFFFF","icon":"https://www.baidu.com/img/bd_logo1.png?where=super","action":""}]
         * callback : "rightBtnCallback"
         */
        private List<ExtendBtn> btns;

        /**
         * Passed unchanged as the callback name of each click's HBResponse.
         */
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
     * One button as given in the query; onAction itself reads only text and icon, and the whole
     * object is what a click hands to JsonParser.parseToJson.
     */
    public static class ExtendBtn {

        private String text;

        private String color;

        private String icon;

        private String action;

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
