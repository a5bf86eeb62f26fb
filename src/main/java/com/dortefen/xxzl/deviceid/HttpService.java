/*
 * An IntentService that handles each start request from DeviceIdSDK.init on its worker thread.
 * onCreate prepares PackageUtils and LocationUtils2 once per service instance. Each intent's uid
 * and appId then build a new DeviceIdManager, which fetches the sid starting from the stored one.
 */
package com.dortefen.xxzl.deviceid;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.dortefen.xxzl.deviceid.utils.DeviceIdManager;
import com.dortefen.xxzl.deviceid.utils.LocationUtils2;
import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.deviceid.utils.PackageUtils;
import com.dortefen.xxzl.deviceid.utils.StorageUtils;

public class HttpService extends IntentService{

    private String uid;
    private String appId;
    private DeviceIdManager task;

    public HttpService(){
        super("deviceid");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PackageUtils.init(this);
        LocationUtils2.hasLocation();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Throwables left uncaught on this worker thread are printed by this handler instead of
        // getting the thread's default handling.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
            }
        });

        LogUtil.d("Device", "start device");

        // A null intent carries neither id, so nothing is fetched.
        if(intent == null) {
            return;
        }

        uid = intent.getStringExtra("uid");

        appId = intent.getStringExtra("appId");


        // The field is replaced for every intent; each request uses its own manager with that
        // intent's ids.
        task = new DeviceIdManager(this,uid,appId);
        task.fetchXxzlSid(StorageUtils.getSid(this));
    }
}
