/*
 * Builds JSON argument strings and routes them through Router to other publish services, so this
 * module opens those pages without referencing them directly. Each method puts its fields into an
 * org.json JSONObject, then calls Router.get().route with a service URL, an action constant from
 * PublishRouterParams and the serialized string. subscribe() with no arguments starts the route
 * and discards what it emits. The city picker goes to the clue service, the certify list to the
 * olpost service, and the picture and hybrid pages to the main service.
 */
package car.wuba.saas.publish.router;

import car.wuba.saas.router.Router;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对接 publish 的跳转以及相关参数的注入
 */
public class PublishRouterJumpHelper {

    /**
     * 城市选择
     *
     * @param cityId   城市id
     * @param cityName 城市名字
     */
    public static void startSelectCity(String cityId, String cityName) {
        // A JSONException from put skips the route entirely, so no city page is opened.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceCityId", cityId);
            jsonObject.put("serviceCityName", cityName);
            Router
                    .get()
                    .route(
                            PublishRouterParams.PUBLISH_CLUE_SERVICE_URL,
                            PublishRouterParams.STATRSELECTCITY,
                            jsonObject.toString())
                    .subscribe();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择图片
     *
     * @param previewImageList 已经获取的照片
     * @param maxCount         最大数
     */
    public static void startSelectPic(ArrayList<LocalImage> previewImageList, int maxCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            // fastjson serializes the image list to text, so imageData arrives as a JSON string
            // nested inside the outer object rather than as an array.
            jsonObject.put("imageData", JSON.toJSONString(previewImageList));
            jsonObject.put("maxSize", maxCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other helpers, the route sits outside the try, so it still runs if a put
        // failed, carrying only the fields added before the failure.
        Router
                .get()
                .route(
                        PublishRouterParams.PUBLISH_MAIN_SERVICE_URL,
                        PublishRouterParams.STARTSELECTPIC,
                        jsonObject.toString())
                .subscribe();
    }

    /**
     * 打开通用 Hybrid 发布页
     *
     * @param disCateId
     * @param cateId
     */
    public static void startHybridCommon(String disCateId, int cateId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dispacteId", disCateId);
            jsonObject.put("cateId", cateId);
            // model is fixed to "add"; when called from PublishForMainService, both ids carry the
            // category 29.
            jsonObject.put("model", "add");
            Router.get()
                    .route(PublishRouterParams.PUBLISH_MAIN_SERVICE_URL,
                            PublishRouterParams.STATRHYBRIDCOMMON,
                            jsonObject.toString())
                    .subscribe();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开卡车 Hybrid 发布页
     */
    public static void statrHybirdTruck() {
        // Sends an empty string instead of a JSON object as the parameter.
        Router.get()
                .route(PublishRouterParams.PUBLISH_MAIN_SERVICE_URL, PublishRouterParams.STARTHYBRIDTRUCK, "")
                .subscribe();
    }

    /**
     * 跳转到鉴权页面
     *
     * @param requestCode 请求码
     * @param json        Json 字符串
     */
    public static void jumpToCertifyListActivity(int requestCode, String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestCode", requestCode);
            // query holds the caller's string as a plain value, so a JSON authInfo arrives escaped
            // inside the outer object; both checks in PreCertifyPresenter pass requestCode 11011.
            jsonObject.put("query", json);
            Router
                    .get()
                    .route(
                            PublishRouterParams.PUBLISH_OLPOST_SERVICE_URL,
                            PublishRouterParams.STARTCERTIFY,
                            jsonObject.toString())
                    .subscribe();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
