/*
 * Opens the local media manager for picture upload and reports the uploaded data to the page.
 * onAction remembers the page's callback name, tags the jump bean with its request code and starts
 * the manager with the bean as JSON. onActivityResult answers that callback with the data from the
 * result.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.view.activity.MediaManagerActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 描述 ：本地图片上传
 */
@Action(key = "/picselect",requestCode = 103)
public class HbPhotoSelectUploadAction extends HBAction {
    public static final int requestCode = 103;
    /**
     * Shared between the two methods: a result goes to the callback of the latest onAction on this
     * instance, and this stays null if onAction never stored one.
     */
    String callBackName;

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        String query = bean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            try {
                bean.setRequestCode(requestCode());
                JSONObject jsonObject = JSON.parseObject(query);
                // A query that is not JSON throws here and is only printed, so the manager never
                // opens.
                callBackName = jsonObject.getString("callback");
                MediaManagerActivity.gotoHybirdThis(context, JSON.toJSONString(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Only MediaManagerActivity.ResultCode with data counts as a finished upload; cancels and
        // other codes send nothing back to the page.
        if (103 == requestCode && MediaManagerActivity.ResultCode == resultCode && null != data) {
            NativeResponse nativeResponse = (NativeResponse) data.getSerializableExtra("nativeResponse");
            if (nativeResponse != null && !TextUtils.isEmpty(nativeResponse.getResData())) {
                // The cast assumes getResObjData holds a MediaQueryBean; any other type throws
                // here.
                MediaQueryBean picQueryBean = (MediaQueryBean) nativeResponse.getResObjData();
                // Only the data part of the returned MediaQueryBean is sent, serialized with
                // fastjson.
                HBResponse result = new HBResponse(callBackName, JSON.toJSONString(picQueryBean.getData()));
                send(context,result);
            }
        }

    }
}
