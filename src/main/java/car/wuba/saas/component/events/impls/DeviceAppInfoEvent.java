/*
 * Gathers device, network and app identifiers through AndroidUtil into a DeviceAppInfo bean and
 * delivers them as one JSON string to the inherited callback listener; jsonStr is not read.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.component.model.DeviceAppInfo;
import car.wuba.saas.tools.AndroidUtil;

import com.alibaba.fastjson.JSON;

public class DeviceAppInfoEvent extends BasicEvent {
    @Override
    public void doEvent(Context context, String jsonStr) {
        DeviceAppInfo info = new DeviceAppInfo();
        info.setBrand(AndroidUtil.getBrand(context));
        info.setDeviceModel(AndroidUtil.getModel(context));
        info.setManufacturer(AndroidUtil.getDeviceModel());
        // The OS name and the client source are fixed literals, not values read from the device.
        info.setOs("Android");
        info.setOsv(AndroidUtil.getSystemVersion(context));
        info.setIp(AndroidUtil.getIPAddress(context));
        info.setMacAddress(AndroidUtil.getMacFromHardware());
        info.setClientsrc("shopapp");
        info.setAppv(AndroidUtil.getAppVersionName(context));
        info.setDeviceId(AndroidUtil.getAndroidId(context));
        info.setImei(AndroidUtil.getIMEI(context));
        info.setChannelId(AndroidUtil.getChannel(context));
        // With no listener set, the collected values are discarded.
        if (getCallbackListener() != null) {
            getCallbackListener().onResult(JSON.toJSONString(info));
        }
    }
}
