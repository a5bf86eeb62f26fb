/*
 * Rebuilds a location bean from the JSON string cached in shared preferences under "locate_info"
 * and hands it, re-serialized, to the callback listener inherited from BasicEvent. The incoming
 * jsonStr plays no part here; all input comes from storage.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.component.model.LocationInfoBean;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CityInfoEvent extends BasicEvent {
    @Override
    public void doEvent(Context context, String jsonStr) {
        final String locate_info = SharedPreferencesUtil.getInstance(context.getApplicationContext()).getString("locate_info");
        // Nothing cached means no location yet, so the method returns without calling the
        // listener, and callers get no reply rather than an empty bean.
        if(TextUtils.isEmpty(locate_info)){
            return;
        }
        // Malformed stored JSON makes parseObject throw a JSONException, and nothing here catches
        // it.
        JSONObject jsonObject = JSON.parseObject(locate_info);
        LocationInfoBean locationInfoBean = new LocationInfoBean();

        // Each key is copied only when present, so absent keys keep the bean's default. Some keys
        // are renamed, e.g. stored "cityCode" goes to the city dirname and "bussId" goes to the
        // business id.
        if (jsonObject.containsKey("cityId")) {
            locationInfoBean.setCityId(jsonObject.getString("cityId"));
        }
        if (jsonObject.containsKey("cityName")) {
            locationInfoBean.setCityName(jsonObject.getString("cityName"));
        }
        if (jsonObject.containsKey("cityCode")) {
            locationInfoBean.setCityDirname(jsonObject.getString("cityCode"));
        }
        if (jsonObject.containsKey("bussId")) {
            locationInfoBean.setBusinessId(jsonObject.getString("bussId"));
        }
        if (jsonObject.containsKey("bussName")) {
            locationInfoBean.setBusinessName(jsonObject.getString("bussName"));
        }
        if (jsonObject.containsKey("bussCode")) {
            locationInfoBean.setBusinessDirname(jsonObject.getString("bussCode"));
        }
        if (jsonObject.containsKey("areaId")) {
            locationInfoBean.setAreaId(jsonObject.getString("areaId"));
        }
        if (jsonObject.containsKey("areaName")) {
            locationInfoBean.setAreaName(jsonObject.getString("areaName"));
        }
        if (jsonObject.containsKey("areaCode")) {
            locationInfoBean.setAreaDirname(jsonObject.getString("areaCode"));
        }

        // Without a registered listener the parsed bean is dropped.
        if (getCallbackListener() != null) {
            getCallbackListener().onResult(JSON.toJSONString(locationInfoBean));
        }
    }
}
