/*
 * Fetches the province and city tree with one GET carrying the data type as the "type" parameter,
 * and reports on the listener. JsonCallback parses the body into ProvinceResult. onBefore signals
 * the start, and a network error gives a fixed message. A parsed answer is then split into success
 * or failure by its code and data.
 */
package car.wuba.saas.publish.selectcityview;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.publish.common.ConfigUrl;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Loads the provinces and their cities for the city wheels; the data type ("0" all cities) picks
 * which cities the server lists.
 */
public class GetProvinceAction {

    public interface OnGetProvinceListener {
        void onStart();

        void onSuccess(List<Province> provinceList);

        void onFail(String msg);
    }

    public static class ProvinceResult extends BaseResult {
        private List<Province> respData;

        public List<Province> getRespData() {
            return respData;
        }

        public void setRespData(List<Province> respData) {
            this.respData = respData;
        }
    }

    public void getProvices(final OnGetProvinceListener listener, String dataType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", dataType);
        CarHttpClient.getInstance().get(ConfigUrl.PROVINCE_LIST_URL, params, new JsonCallback<ProvinceResult>() {
            @Override
            public void onBefore(Request request) {
                // The base handling runs before the listener hears of the start.
                super.onBefore(request);
                listener.onStart();
            }

            @Override
            public void onError(int code, Exception e) {
                // The code and exception are dropped, so the user always sees the same network
                // text.
                listener.onFail("城市加载失败，请检查网络");
            }

            @Override
            public void onResponse(ProvinceResult response) {
                // Code 0 with a non-null list is success, even when the list is empty. Code 0 with
                // null data, or any other code, passes the server's errMsg, which may be null.
                if (response.getRespCode() == 0 && response.getRespData() != null) {
                    listener.onSuccess(response.getRespData());
                } else {
                    listener.onFail(response.getErrMsg());
                }
            }
        });
    }
}
