/*
 * Runs a certification check for one of two vehicle categories by sending a GET request to the
 * common certify URL and acting on the reply. Both check methods build the same query and handle
 * the reply the same way; only cateid and dispcateid differ. When respCode is "0", an authInfo
 * value routes to the certify list page through PublishRouterJumpHelper. Otherwise a showTipData
 * value is parsed with fastjson, its messages are joined by getDialogContent, and the result is
 * passed to showAdvanceErrorDialog. The presenter holds no state, and the callback captures the
 * Activity passed in to show the dialog and possibly finish it.
 */
package car.wuba.saas.publish.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import car.wuba.saas.http.RxHttpClient;
import car.wuba.saas.publish.bean.ShowTipData;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 工程车，教练车业务的鉴权
 */
public class PreCertifyPresenter {

    //工程车鉴权
    public void checkEngineeringCertify(final Activity mAc, String isAdd, String displocalid) {
        // isAdd and displocalid are passed through unchanged; cateid 4291 is the same value
        // PublishForMainService switches on to open EngineeringVanPublishActivity.
        Map<String, String> map = new HashMap<>();
        map.put("cateid", String.valueOf(4291));
        map.put("dispcateid", "70185");
        map.put("PostSourceID", "31");
        map.put("isadd", isAdd);
        map.put("displocalid", displocalid);
        // The request runs on the IO scheduler and the result comes back on the main thread,
        // because the callback may open a dialog or route to another page. A failed request is
        // only logged here.
        RxHttpClient.getInstance().rxGet(ConfigUrl.COMMON_CERTIFY_URL, map, String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        try {
                            // A body that is not JSON, or that lacks respCode or respData, throws
                            // JSONException, which is only printed, so the user sees nothing.
                            JSONObject jsonObject = new JSONObject(response);
                            String respCode = jsonObject.getString("respCode");
                            // Any respCode other than "0" ends the handler without showing
                            // anything.
                            if ("0".equals(respCode)) {
                                // respData is fetched with getString and parsed a second time into
                                // its own object.
                                JSONObject data = new JSONObject(jsonObject.getString("respData"));
                                // authInfo wins: when the key is present, showTipData is never
                                // looked at, and an empty authInfo then leads to no action at all.
                                if (data.has("authInfo")) {
                                    String authInfo = data.getString("authInfo");
                                    if (!TextUtils.isEmpty(authInfo)) {
                                        // 11011 becomes the requestCode and authInfo the query
                                        // string; see jumpToCertifyListActivity for how both are
                                        // wrapped.
                                        PublishRouterJumpHelper.jumpToCertifyListActivity(11011, authInfo);
                                    }
                                } else if (data.has("showTipData")) {
                                    ShowTipData showTipData = JSON.parseObject(data.getString("showTipData"), ShowTipData.class);
                                    if (showTipData != null && showTipData.getErrMsg() != null) {
                                        ArrayList<ShowTipData.Msg> list = showTipData.getErrMsg().getMsg();
                                        // isUnablePost decides both whether the dialog can be
                                        // closed by an outside touch and whether its button
                                        // finishes mAc.
                                        showAdvanceErrorDialog(mAc, showTipData.getErrMsg().isUnablePost(), showTipData.getErrMsg().getTitle(), getDialogContent(list));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    //教练车鉴权
    public void checkCoachTruckCertify(final Activity mAc, String isAdd, String displocalid) {
        // Same flow as checkEngineeringCertify; only cateid 4293 and its dispcateid differ. 4293
        // is the value PublishForMainService routes to CoachTruckPublishActivity, and the success
        // path sends the same requestCode 11011.
        Map<String, String> map = new HashMap<>();
        map.put("cateid", String.valueOf(4293));
        map.put("dispcateid", "71952");
        map.put("PostSourceID", "31");
        map.put("isadd", isAdd);
        map.put("displocalid", displocalid);
        RxHttpClient.getInstance().rxGet(ConfigUrl.COMMON_CERTIFY_URL, map, String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String respCode = jsonObject.getString("respCode");
                            if ("0".equals(respCode)) {
                                JSONObject data = new JSONObject(jsonObject.getString("respData"));
                                if (data.has("authInfo")) {
                                    String authInfo = data.getString("authInfo");
                                    if (!TextUtils.isEmpty(authInfo)) {
                                        PublishRouterJumpHelper.jumpToCertifyListActivity(11011, authInfo);
                                    }
                                } else if (data.has("showTipData")) {
                                    ShowTipData showTipData = JSON.parseObject(data.getString("showTipData"), ShowTipData.class);
                                    if (showTipData != null && showTipData.getErrMsg() != null) {
                                        ArrayList<ShowTipData.Msg> list = showTipData.getErrMsg().getMsg();
                                        showAdvanceErrorDialog(mAc, showTipData.getErrMsg().isUnablePost(), showTipData.getErrMsg().getTitle(), getDialogContent(list));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Appends each message's txt followed by a newline, so messages "a" and "b" give "a\nb\n"; a
     * null or empty list gives an empty string.
     */
    public String getDialogContent(ArrayList<ShowTipData.Msg> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getTxt()).append("\n");
            }
        }
        return sb.toString();
    }


    /**
     * Shows a single-button dialog built from the server's title and joined text. setCancelByOut
     * gets the inverse of isUnablePost, so a blocking tip can only be closed through the button.
     */
    public void showAdvanceErrorDialog(final Activity mAc, final boolean isUnablePost, String title, String s) {
        GeneralDialog infoDialog = new GeneralDialog(mAc);
        infoDialog.setTitle(title);
        infoDialog.setContent(new SpannableString(s));
        if (isUnablePost) {
            infoDialog.setCancelByOut(false);
        } else {
            infoDialog.setCancelByOut(true);
        }
        infoDialog.setNegativeButtonTextColor(Color.parseColor("#FF552E"));
        infoDialog.setViewType(1);
        infoDialog.setNegativeButton("确定", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View which) {
                // With isUnablePost true the button finishes mAc first, so the user leaves the
                // page; otherwise it only closes the dialog.
                if (isUnablePost) {
                    mAc.finish();
                }
                // The dialog is dismissed in both cases, after any finish call.
                dialog.dismiss();
            }
        });
        infoDialog.show();
    }
}
