package car.wuba.saas.component.events.impls;

import android.app.Activity;
import android.content.Context;

import car.wuba.saas.component.actions.hb_action.impls.HybridVINCodeAction;
import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.publish.activity.PublishScanVINCodeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Opens the VIN screen for a page (query "vin": a code to start from); the code comes back to the
 * page's activity under HybridVINCodeAction's request code. Without an activity to start it from,
 * the page is answered "-1" at once.
 */
public class VinCodeEvent extends BasicEvent {

    @Override
    public void doEvent(Context context, String jsonStr) {
        // Only the no-Activity case answers here. A started scan reports through the activity
        // result, not this listener.
        if (!(context instanceof Activity)) {
            if (getCallbackListener() != null) {
                // Failure sends "" for the code and the picture, not null.
                getCallbackListener().onResult(JSON.toJSONString(new VinCodeEventResultBean("-1", "", "")));
            }
            return;
        }
        // A query without "vin" starts the scan with a null code.
        JSONObject query = JSON.parseObject(jsonStr);
        PublishScanVINCodeActivity.goScanActivity((Activity) context, HybridVINCodeAction.VIN_REQUEST_CODE,
                query == null ? null : query.getString("vin"));
    }

    /**
     * What the page is told: state "0" read / "-1" failed, the code and the picture's address.
     */
    public static class VinCodeEventResultBean {
        private String state;
        private String vinCode;
        private String picUrl;

        public VinCodeEventResultBean(String state, String vinCode, String picUrl) {
            this.state = state;
            this.vinCode = vinCode;
            this.picUrl = picUrl;
        }

        public String getState() {
            return state;
        }

        public String getVinCode() {
            return vinCode;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
