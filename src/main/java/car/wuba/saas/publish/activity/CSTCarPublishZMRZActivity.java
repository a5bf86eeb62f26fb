/*
 * Screen opened by goZMRZActivity with a ZMRZInfoBean extra; pressing the authenticate button
 * posts the post's info id and order id to the Zhima endpoint. Whatever the reply, done posts a
 * ZMRZEvent carrying success (respCode 0) or failure (network error or any other code) and closes
 * the screen, so listeners learn the outcome only through that event. The back button closes
 * without posting any event.
 */
package car.wuba.saas.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.ZMRZInfoBean;
import car.wuba.saas.publish.common.ConfigUrl;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Zhima (identity) authentication of a post: the user starts it, the server checks it for the post
 * and its order, and ZMRZEvent tells the form how it went.
 */
public class CSTCarPublishZMRZActivity extends FragmentActivity {
    private ZMRZInfoBean mInfo;

    public static void goZMRZActivity(Activity activity, ZMRZInfoBean info) {
        Intent intent = new Intent(activity, CSTCarPublishZMRZActivity.class);
        intent.putExtra("zmrzInfo", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_zmrz);
        // A missing extra leaves mInfo null; authenticate then sends empty ids instead of failing.
        mInfo = (ZMRZInfoBean) getIntent().getSerializableExtra("zmrzInfo");
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_zmrz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticate();
            }
        });
    }

    private void authenticate() {
        Map<String, String> params = new HashMap<>();
        params.put("infoid", mInfo == null ? "" : mInfo.getInfoId());
        params.put("orderid", mInfo == null ? "" : mInfo.getOrderId());
        // Both callbacks end in done, so the screen closes after the first reply of any kind.
        CarHttpClient.getInstance().post(ConfigUrl.ZMRZ_URL, params, new JsonCallback<BaseResult>() {
            @Override
            public void onError(int code, Exception e) {
                done(false);
            }

            @Override
            public void onResponse(BaseResult response) {
                done(response.getRespCode() == 0);
            }
        });
    }

    /**
     * The event is posted before finish so the form hears the outcome as this screen goes away; a
     * network error and a rejected request look the same to listeners, both carrying success
     * false.
     */
    private void done(boolean success) {
        ZMRZEvent event = new ZMRZEvent();
        event.setSuccess(success);
        EventDispater.getDefault().postEvent(event);
        finish();
    }

    public static class ZMRZEvent {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
