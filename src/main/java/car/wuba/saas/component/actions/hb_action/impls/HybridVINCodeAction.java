/*
 * Handles a hybrid "/getVinCode" request by starting a VIN scan and replying to the page's
 * callback. onAction parses the page query, keeps its callback name and hands the query to a
 * VinCodeEvent, whose listener relays any event result to that callback. When the result for
 * request code 130 comes back, one status response is sent: "-1" if there is no data or no VIN,
 * otherwise "0" with the VIN. After a "0" response, if a picture path was returned, the picture is
 * uploaded and a second "0" response carries its URL. The callback stored by onAction is reused by
 * onActivityResult and the upload callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.Intent;

import car.wuba.saas.component.events.CallbackListener;
import car.wuba.saas.component.events.impls.VinCodeEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.media.video.utils.ConfigUrl;
import car.wuba.saas.media.video.utils.UploadPicHelper;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.tools.StringUtils;
import car.wuba.saas.ui.charting.utils.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 调用扫描vin码
 */
@Action(key = "/getVinCode",requestCode =HybridVINCodeAction.VIN_REQUEST_CODE )
public class HybridVINCodeAction extends HBAction {
    public static final int VIN_REQUEST_CODE = 130;
    public static final String VIN_RESPONSE_CODE= "vin_response_code";
    public static final String VIN_RESPONSE_PIC_PATH= "vin_response_pic_path";
    /**
     * Written by onAction and read by every response this action sends later.
     */
    private String callback;
    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        VinCodeEvent vinCodeEvent = new VinCodeEvent();
        JSONObject jsonObject = JSON.parseObject(pageJumpBean.getQuery());
        callback = jsonObject.getString("callback");
        // The listener gets its own copy of the callback name and weak references, so it does not
        // keep the context or this action alive.
        vinCodeEvent.setCallbackListener(new VinCodeListener(context,this,callback));
        vinCodeEvent.doEvent(context,jsonObject.toJSONString());
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);

        if (requestCode == VIN_REQUEST_CODE){
            if (null == data){
                // The constructor arguments are status, VIN and image URL, going by how they are
                // filled in this file.
                VinCodeEvent.VinCodeEventResultBean hybridBean = new VinCodeEvent.VinCodeEventResultBean("-1","","");
                send(context,new HBResponse(callback,JSON.toJSONString(hybridBean)));
                return;
            }
            String vinCode = data.getStringExtra(VIN_RESPONSE_CODE);
            if(StringUtils.isEmpty(vinCode)){
                VinCodeEvent.VinCodeEventResultBean hybridBean = new VinCodeEvent.VinCodeEventResultBean("-1","","");
                //返回Vin识别失败状态
                send(context,new HBResponse(callback,JSON.toJSONString(hybridBean)));
                return;
            }

            // The VIN is sent before the upload starts, so the page gets it without waiting; the
            // upload result arrives later as a separate response with an empty VIN.
            VinCodeEvent.VinCodeEventResultBean hybridBean = new VinCodeEvent.VinCodeEventResultBean("0",vinCode,"");
            //先返回Vin成功状态
            send(context,new HBResponse(callback,JSON.toJSONString(hybridBean)));
            //如果图片不为空，则进行上传图片并返回链接
            String vinPicPath = data.getStringExtra(VIN_RESPONSE_PIC_PATH);
            uploadImage(context,vinPicPath);
        }

    }

    private void uploadImage(Context context, String vinPicPath) {
        // With no picture path, the VIN response is the only one sent.
        if (StringUtils.isEmpty(vinPicPath)){
            return;
        }
        final File file = new File(vinPicPath);
        UploadPicHelper.getInstance().asyncUploadFile(file, new JsonCallback<String>() {
            @Override
            public void onResponse(String jsonString) {
                //jsonString：约束是图片名，拼图片路径去取
                String imgUrl = ConfigUrl.DOWNLOAD_SERVER_URL()+"/p1/big/"+jsonString;
                // For example, a returned name "a.jpg" gives DOWNLOAD_SERVER_URL() +
                // "/p1/big/a.jpg"; the VIN is left empty, so the page has to pair this with the
                // earlier response.
                VinCodeEvent.VinCodeEventResultBean hybridBean = new VinCodeEvent.VinCodeEventResultBean("0","",imgUrl);
                //带图片链接的vin识别成功状态
                send(context,new HBResponse(callback,JSON.toJSONString(hybridBean)));
            }

            // A failed upload sends nothing, so the page keeps only the VIN response.
            @Override
            public void onError(int i, Exception e) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The local picture file is deleted once the request ends, so it cannot be retried
                // afterwards.
                FileUtils.deleteAll(file);
            }
        });
    }


    /**
     * If the context or the action has been collected by the time the result arrives, the result
     * is silently dropped.
     */
    private static class VinCodeListener implements CallbackListener {
        WeakReference<Context> mContext;
        WeakReference<HBAction> mAction;
        private String callback;
        public VinCodeListener(Context context, HBAction action, String callback){
            this.callback = callback;
            mContext = new WeakReference<>(context);
            mAction = new WeakReference<>(action);
        }
        @Override
        public void onResult(String result) {
            HBAction action = mAction.get();
            Context context = mContext.get();
            if (action == null || context == null) {
                return;
            }
            HBResponse HBResponse = new HBResponse(callback, result);
            action.send(context, HBResponse);
        }
    }
}
