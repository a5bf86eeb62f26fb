/*
 * Sends a post's contact phone, with its city and category ids, to the contact-authentication
 * endpoint and reports the outcome. A network error or a non-zero respCode shows a toast on the
 * given activity, while respCode 0 posts an empty ContactAuthenticationEvent on the event bus.
 * Instances come only from fromParams, which splits the underscore-joined parameter string; each
 * authenticate call sends a new request.
 */
package car.wuba.saas.publish.actions;

import android.app.Activity;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies a post's contact phone that the publish server holds as unhandled (its code 34); once the
 * server accepts it, ContactAuthenticationEvent tells the form to publish again.
 */
public class ContactAuthenticationAction {
    private final String mCityId;
    private final String mPhone;
    private final String mCateId;

    private ContactAuthenticationAction(String cityId, String phone, String cateId) {
        mCityId = cityId;
        mPhone = phone;
        mCateId = cateId;
    }

    /**
     * params as CommonPublishAction joins them: "cityId_phone_cateId"; missing parts stay empty.
     */
    public static ContactAuthenticationAction fromParams(String params) {
        // split with limit -1 keeps trailing empty parts, so "12_" gives ["12", ""], and a null
        // params becomes "" and gives one empty part, so parts[0] always exists; for example
        // "1_138_29" yields city 1, phone 138, cate 29, and "1" yields an empty phone and cate.
        String[] parts = (params == null ? "" : params).split("_", -1);
        return new ContactAuthenticationAction(parts[0], parts.length > 1 ? parts[1] : "",
                parts.length > 2 ? parts[2] : "");
    }

    public String getPhone() {
        return mPhone;
    }

    public void authenticate(final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("cityid", mCityId);
        params.put("phone", mPhone);
        params.put("cateid", mCateId);
        CarHttpClient.getInstance().post(ConfigUrl.CONTACT_AUTH_URL, params, new JsonCallback<BaseResult>() {
            @Override
            public void onError(int code, Exception e) {
                WBToast.make(activity, "您的网络状况不佳，请检查后重试", Style.FAIL).show();
            }

            @Override
            public void onResponse(BaseResult response) {
                // Only respCode 0 counts as accepted; any other code shows the server's errMsg as
                // an alert toast and posts no event.
                if (response.getRespCode() == 0) {
                    EventDispater.getDefault().postEvent(new ContactAuthenticationEvent());
                } else {
                    WBToast.make(activity, response.getErrMsg(), Style.ALERT).show();
                }
            }
        });
    }

    public static class ContactAuthenticationEvent {
    }
}
