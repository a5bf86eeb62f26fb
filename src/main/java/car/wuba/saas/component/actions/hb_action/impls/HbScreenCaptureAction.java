/*
 * Saves a screenshot of the hybrid page's web view to the device gallery and reports the result to
 * the page's callback. onAction checks the query for a "callback" key and hands off to
 * saveScreenCapture. saveScreenCapture captures the web view, inserts the bitmap into MediaStore,
 * broadcasts a media scan for the resulting file and sends a ResultResult as JSON.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.tools.WebviewUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.common.json.JsonParser;

import java.io.File;

@Action(key = "/savecarpricetag")
public class HbScreenCaptureAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        try {
            String query = bean.getQuery();
            if (!TextUtils.isEmpty(query)) {
                JSONObject jsonObject = JSON.parseObject(query);
                // Without a callback key nothing is captured and nothing is reported.
                if (jsonObject.containsKey("callback")) {
                    saveScreenCapture(context, bean, jsonObject.getString("callback"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveScreenCapture(Context context, PageJumpBean bean, String callBackNeme) {

        try {

            Bitmap bitmap;
            // For a context that is not an HBActivity, nothing is saved and no response is sent.
            if (context instanceof HBActivity) {
                bitmap = WebviewUtils.captureScreen1((((HBActivity) context)), ((HBActivity) context).fragment.getCrazyWebView().getRealWebView());
                // insertImage returns the new image's content URI as a string, which is then
                // resolved to a file path for the media scanner.
                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
                // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String filePath = WebviewUtils.getFilePathByContentResolver(context, Uri.parse(url));
                Log.d("HybridCommonPresenter", "filePath:" + filePath);
                // The scan broadcast is given a file URI, so the content URI is converted through
                // its resolved path first.
                Uri contentUri = Uri.fromFile(new File(filePath));
                scannerIntent.setData(contentUri);
                context.sendBroadcast(scannerIntent);

                ResultResult result = new ResultResult();
                result.setCode("0");
                result.setMsg("保存成功");
                HBResponse hbResult = new HBResponse(callBackNeme, JsonParser.parseToJson(result));
                send(context, hbResult);
            }


        } catch (Exception e) {
            // Any exception from the capture, insert, path lookup, broadcast or success send lands
            // here. The page then gets code "-1" with a failure message instead of "0".
            ResultResult result = new ResultResult();
            result.setCode("-1");
            result.setMsg("保存失败");
            HBResponse hbResult = new HBResponse(callBackNeme, JsonParser.parseToJson(result));
            send(context, hbResult);
            e.printStackTrace();
        }
    }
    /**
     * Serialized by JsonParser into the response data; code is "0" after a successful save and
     * "-1" after any exception.
     */
    public static class ResultResult {
        protected String code;
        protected String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
