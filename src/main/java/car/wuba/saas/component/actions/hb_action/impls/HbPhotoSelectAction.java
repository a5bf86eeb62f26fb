/*
 * Opens the web picture selector for a hybrid page and returns the chosen pictures to it. onAction
 * tags the jump bean with its request code and passes it as JSON to the selector. onActivityResult
 * later accepts only code 104 with the selector's ResultCode and non-null data, then sends the
 * picture list back.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.media.video.view.activity.MediaWebPicSelectorActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * desc   : 图片选择
 */
@Action(key = "/photoSelect",requestCode = 104)
public class HbPhotoSelectAction extends HBAction {
    public static final int requestCode = 104;

    private String callBackName;

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        String query = bean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            try {
                // The request code is set before serialization, so the selector receives it inside
                // the JSON.
                bean.setRequestCode(requestCode());
                JSONObject jsonObject = JSON.parseObject(query);
                callBackName = jsonObject.getString("callback");
                MediaWebPicSelectorActivity.gotoHybirdThis(context, JSON.toJSONString(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (104 == requestCode && MediaWebPicSelectorActivity.ResultCode == resultCode && data != null) {
            NativeResponse nativeResponse = (NativeResponse) data.getSerializableExtra("nativeResponse");
            if (nativeResponse != null && !TextUtils.isEmpty(nativeResponse.getResData())) {
                // The cast assumes getResObjData holds a MediaCarPicBean; any other type throws
                // here.
                MediaCarPicBean picQueryBean = (MediaCarPicBean) nativeResponse.getResObjData();
                // The callback name comes from the returned MediaCarPicBean, not from
                // callBackName, and the data is its return list as JSON.
                HBResponse result = new HBResponse(picQueryBean.getCallback(), JSON.toJSONString(picQueryBean.getReturnDataList()));
                send(context,result);
            }
        }
    }
}
