/*
 * The public entry point for device ids. init starts HttpService with the app id and optional uid
 * so the id is fetched in the background, and the getters read stored values through StorageUtils.
 * Update listeners are wrapped in local broadcast receivers for INTENT_DEVICE_ID. The synchronized
 * receivers map links each listener to its receiver so removeUpdateListener can unregister it.
 */
package com.dortefen.xxzl.deviceid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.deviceid.utils.StorageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device SDK 通用入口
 */
public class DeviceIdSDK {

    public final static String INTENT_DEVICE_ID = "filter.deviceid";

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context,String appId,String uid){
        Intent intent = new Intent(context,HttpService.class);
        LogUtil.d("device","init");

        // A null uid is left out, so HttpService reads null for it; appId is always put, even when
        // null.
        if(uid != null){
            intent.putExtra("uid",uid);
        }
        intent.putExtra("appId",appId);
        // Exceptions thrown by startService are printed and not rethrown, so the caller never sees
        // them.
        try {
            context.getApplicationContext().startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取设备id
     * @return
     */
    public static String getDeviceId(Context context){
    	return StorageUtils.getDeviceId(context);
    }

    /**
     * 获得smartId
     * @param context
     * @return
     */
    public static String getSmartId(Context context){
    	return StorageUtils.getSmartId(context);
    }

    /**
     * 获得sid
     * @param context
     * @return
     */
    public static String getXxxzlSId(Context context){
    	return StorageUtils.getSid(context);
    }


    /**
     * Adding the same listener again replaces its entry, so removeUpdateListener finds only the
     * latest receiver for that listener.
     */
    private static final Map<UpdateListener, BroadcastReceiver> receivers = new HashMap<>();

    /**
     * Listeners get in-process local broadcasts with action INTENT_DEVICE_ID, through a receiver
     * that passes the device id before and after; they must be removed with the same listener instance.
     */
    public static void addUpdateListener(final Context context, final UpdateListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            // The id is captured at registration. Each broadcast reports the previously held value
            // and the freshly read one, then keeps the new one for the next broadcast.
            private String deviceId = getDeviceId(context);
            @Override
            public void onReceive(Context c, Intent intent) {
                String old = deviceId;
                listener.onUpdate(old, deviceId = getDeviceId(c));
            }
        };
        synchronized (receivers) { receivers.put(listener, receiver); }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,new IntentFilter(INTENT_DEVICE_ID));
    }

    public static void removeUpdateListener(Context context, UpdateListener listener) {
        BroadcastReceiver receiver;
        synchronized (receivers) { receiver = receivers.remove(listener); }
        // Removing a listener that was never added, or was already removed, does nothing.
        if (receiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
