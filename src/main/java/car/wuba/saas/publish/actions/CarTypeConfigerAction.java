/*
 * Loads the vehicle category list for the manage or publish screens. It falls back to a bundled
 * JSON asset when the device is offline, the request fails, or the server returns a non-zero code
 * or an empty list. On the network path the caller gets onLoadStart from onBefore and then one
 * onLoadSuccess; the offline path skips onLoadStart and answers synchronously. Every list, remote
 * or local, passes through getData, which sets an icon resource for each category id and picks
 * manager or publish artwork from the Configer value. Failures never reach the caller as errors;
 * they only change where the data comes from.
 */
package car.wuba.saas.publish.actions;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.CarClassBean;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.tools.GeneralUtils;
import car.wuba.saas.tools.NetworkDetection;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 车辆类型配置类
 */
public class CarTypeConfigerAction {

    /**
     * Selects both the request type parameter and the icon set. MANAGER also trims and relabels
     * the local defaults.
     */
    public enum Configer {
        MANAGER, PUBLISH
    }

    /**
     * @param configer 车辆配置器
     * @param callback 接口回调
     * @description 获取车辆配置类型数据，先从网络获取，失败后返回本地文件中读取
     */
    public void getCarTypeConfigerData(Configer configer, OnLoadConfigerCallback callback) {
        // Checked before any request so an offline caller still gets a usable list. A null
        // callback means the result is dropped.
        if (!isOnline()) {
            if (callback != null) {
                callback.onLoadSuccess(getData(configer, getDefaultData(configer)));
            }

            return;
        }

        String url = ConfigUrl.CAR_CONFIG_URL;
        CarHttpClient.getInstance().get(url, getParams(configer), new RequestCallback(callback, configer));
    }

    /**
     * @param configer 车辆配置器
     * @return Map<String, String> 请求参数
     * @description 获取请求参数
     */
    private Map<String, String> getParams(Configer configer) {
        Map<String, String> params = new HashMap<>();
        // MANAGER maps to "1"; PUBLISH maps to "2".
        params.put("type", configer == Configer.MANAGER ? "1" : "2");

        return params;
    }

    /**
     * @param configer 车辆配置器
     * @return List<CarClassBean.CarBean> 车辆类型数据集合
     * @description 获取defaultData
     */
    private List<CarClassBean.CarBean> getDefaultData(Configer configer) {
        // Parsed again from assets on every call, so the remark edits below land on fresh objects
        // and never stack across calls.
        List<CarClassBean.CarBean> carList = JsonParser.parseToArray(GeneralUtils.getFromAssets(BaseApp.getInstance(),
                "car_mgr_configer.json"), CarClassBean.CarBean.class);

        if (configer == Configer.PUBLISH) {
            return carList;
        }

        // The manager view uses only the first four asset entries and adds a suffix to each
        // remark, e.g. remark X becomes X管理. The asset must hold at least four entries or subList
        // throws.
        for (CarClassBean.CarBean bean : carList.subList(0, 4)) {
            bean.setRemark(bean.getRemark() + "管理");
        }

        return carList.subList(0, 4);
    }

    /**
     * Local-only lookup that answers synchronously and needs no network or callback.
     */
    public List<CarClassBean.CarBean> getPublishDefaultData() {
        return getData(Configer.PUBLISH, getDefaultData(Configer.PUBLISH));
    }

    /**
     * @param configer 车辆配置器
     * @return List<CarClassBean.CarBean> 设置完成的车辆数据
     * @description 获取并设置车辆数据的图标
     */
    private List<CarClassBean.CarBean> getData(Configer configer, List<CarClassBean.CarBean> carList) {


        // Changes the beans in place and returns the same list. Category ids not matched below
        // keep whatever icon id they already had.
        for (int i = 0; i < carList.size(); i++) {
            CarClassBean.CarBean carBean = carList.get(i);
            int cateID = carBean.getCateId();
            switch (cateID) {
                case 4291:
                    //工程车
                    carBean.setIconId(configer == Configer.MANAGER ? R.drawable.publish_mgr_gcc
                            : R.drawable.publish_gcc_icon);
                    break;
                case 4292:
                    //货车
                    carBean.setIconId(configer == Configer.MANAGER ? R.drawable.publish_mgr_hc
                            : R.drawable.publish_hc_icon);
                    break;
                case 4293:
                    //客车
                    carBean.setIconId(configer == Configer.MANAGER ? R.drawable.publish_mgr_kc_icon
                            : R.drawable.publish_kc_icon);
                    break;
                case 29:
                    //二手车
                    carBean.setIconId(configer == Configer.MANAGER ? R.drawable.publish_mgr_esc : R.drawable.publich_esc_icon);
                    break;
                // Ids 40 and 41 use one icon each, whatever the Configer value.
                case 40:
                    //曲臂
                    carBean.setIconId(R.drawable.publish_jq_icon);
                    break;
                case 41:
                    //剪叉
                    carBean.setIconId(R.drawable.publish_js_icon);
                    break;
            }

        }

        return carList;
    }

    /**
     * @return boolean 是否在线
     * @description 判断是否在线
     */
    private boolean isOnline() {
        return NetworkDetection.getIsNetworkConnected(BaseApp.getInstance());
    }


    public interface OnLoadConfigerCallback {
        /**
         * @description 加载成功函数
         */
        void onLoadSuccess(List<CarClassBean.CarBean> carList);

        /**
         * @description 加载开始函数
         */
        void onLoadStart();
    }

    /**
     * A non-static inner class, so it can call the outer getDefaultData and getData. It holds the
     * caller's callback and mode for the life of the request.
     */
    private class RequestCallback extends JsonCallback<CarClassBean> {

        private OnLoadConfigerCallback callback;
        private Configer configer;

        public RequestCallback(OnLoadConfigerCallback callback, Configer configer) {
            this.callback = callback;
            this.configer = configer;
        }


        @Override
        public void onResponse(CarClassBean response) {
            if (callback == null) {
                return;
            }
            List<CarClassBean.CarBean> carList;

            // Server data is used only when the code is 0 and the list is non-empty. Every other
            // outcome uses the asset defaults, so a non-null callback always receives a list.
            if (response.getRespCode() == 0) {
                carList = response.getRespData();

                if (carList == null || carList.size() == 0) {
                    carList = getDefaultData(configer);
                }
            } else {
                carList = getDefaultData(configer);
            }

            callback.onLoadSuccess(getData(configer, carList));
        }

        /**
         * Network or parse errors are reported as a successful load of the local defaults, so
         * callers have no error path.
         */
        @Override
        public void onError(int code, Exception e) {
            if (callback != null) {
                callback.onLoadSuccess(getData(configer, getDefaultData(configer)));
            }
        }

        @Override
        public void onBefore(Request request) {
            // onLoadStart fires only here, which means only requests that actually go out announce
            // a start.
            super.onBefore(request);
            if (callback != null) {
                callback.onLoadStart();
            }
        }
    }

}
