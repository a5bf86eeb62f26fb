/*
 * Obtains device identifiers from a server through a chain of HTTP callbacks and announces them
 * with a local "filter.deviceid" broadcast. fetchXxzlSid requests a token; when that reply has
 * code 0, requestDeviceIds stores the token and sends a report whose fields come from
 * paramProvider. From the reply it saves deviceId and smartId through StorageUtils and starts
 * sensor collection. If the reply has no sid, requestSid polls for it with the stored token. The
 * token, xxzlSid and retryCount fields carry state between these steps, so requestSid depends on
 * requestDeviceIds having set the token first.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.codec.KeyedCodec;
import com.dortefen.xxzl.deviceid.http.HttpConnection;
import com.dortefen.xxzl.deviceid.info.CodecDataReceiver;
import com.dortefen.xxzl.deviceid.info.DeviceInfoCollector;
import com.dortefen.xxzl.deviceid.info.GetRequest;
import com.dortefen.xxzl.deviceid.info.HttpError;
import com.dortefen.xxzl.deviceid.info.JsonCallback2;
import com.dortefen.xxzl.deviceid.info.PlainDataReceiver;
import com.dortefen.xxzl.deviceid.info.ReportRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeviceIdManager {
    private String uid;
    private String appId;
    private Context context;
    /**
     * Checked before each requestSid retry; once true, failed replies end the polling.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Incremented on every requestSid call and never reset in this class. Call 1 makes it 1, and
     * call 10 makes it 10, where the check 10 < 10 fails, so at most 10 sid requests are made per
     * instance.
     */
    private int retryCount = 0;
    /**
     * Set by requestDeviceIds and read both by paramProvider and requestSid's URL, so a newer
     * token replaces the one used by later retries.
     */
    private String token;
    private String xxzlSid;
    /**
     * Fixed once in the constructor; if SimulatorChecker throws, it stays false and the report
     * sends "0".
     */
    private boolean isSimulator;
    private final SensorCollector sensorCollector;

    public DeviceIdManager(Context context, String uid, String appId) {
        this.context = context;
        this.uid = uid;
        this.appId = appId;
        sensorCollector = new SensorCollector(context);
        try {
            // Any Throwable from the check is swallowed so construction never fails because of it.
            this.isSimulator = SimulatorChecker.getInstance(this.context).isSimulator();
        } catch (Throwable e) {
        }
    }

    /**
     * Runs SensorCollector.collectSensorValues on a new thread whose uncaught exceptions go to an
     * empty handler, so a sensor failure ends only that thread.
     */
    private void collectSensors() {
        new Thread() {
            public void run() {
                super.run();
                setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                    }
                });
                sensorCollector.collectSensorValues();
            }
        }.start();
    }

    /**
     * getParams builds a fresh map on each call, so the token, stored device ID, sid and
     * coordinates are read when the report is sent, not when this field is created; lat and lng
     * are "0.0" until LocationUtils2 has a fix.
     */
    private ReportRequest paramProvider = new ReportRequest(new KeyedCodec()) {
        @Override
        public HashMap<String, String> getParams() {
            HashMap<String, String> p = DeviceInfoCollector.collect(DeviceIdManager.this.context);
            p.put("simulator", (isSimulator) ? "1" : "0");
            p.put("deviceid", StorageUtils.getDeviceId(DeviceIdManager.this.context));
            p.put("xxzlsid", StorageUtils.getSid(DeviceIdManager.this.context));
            p.put("uid", uid);
            p.put("token", token);
            p.put("appid", appId);
            p.put("lat", String.valueOf(LocationUtils2.getLatitude()));
            p.put("lng", String.valueOf(LocationUtils2.getLongitude()));
            return p;
        }
    };

    /**
     * Returns the xxzlSid field as it is when start() returns; that field is set only inside
     * requestSid's callback, so the value reflects an earlier run. A reply that is null or has a
     * nonzero code ends the chain with no retry.
     */
    public String fetchXxzlSid(String host) {
        HttpConnection getToken = new HttpConnection(new GetRequest("/getToken"), new PlainDataReceiver());
        getToken.setCallback(new JsonCallback2() {
            @Override
            public void onParsed(HttpConnection conn, HttpError error, JSONObject o) {
                if (o != null && o.optInt("code") == 0) {
                    JSONObject data = o.optJSONObject("data");
                    String token = data.optString("token");
                    requestDeviceIds(token);
                }
            }
        });
        getToken.start();
        return this.xxzlSid;
    }

    /**
     * One polling step: a null reply or nonzero code sleeps 3000 ms on the callback's thread and
     * then calls itself again. A reply with code 0 saves data.xxzlsid to the field and to storage,
     * then broadcasts with no extras.
     */
    private void requestSid() {
        retryCount++;
        new HttpConnection(new GetRequest("/getDeviceId?token=" + URLEncoder.encode(this.token)), new PlainDataReceiver())
                .setCallback(new JsonCallback2() {
                    @Override
                    public void onParsed(HttpConnection conn, HttpError error, JSONObject o) {
                        if (o == null || o.optInt("code") != 0) {
                            try {
                                // Blocks whatever thread delivers the callback for three seconds
                                // before the retry is sent.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!stopped.get() && retryCount < 10) {
                                DeviceIdManager.this.requestSid();
                            }
                            return;
                        }
                        JSONObject data = o.optJSONObject("data");
                        String sid = data.optString("xxzlsid");
                        xxzlSid = sid;
                        StorageUtils.setSid(context, sid);
                        Intent intent = new Intent("filter.deviceid");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }).start();
    }

    /**
     * Receivers of the broadcast on this path get the deviceId and smartId extras, while the
     * requestSid path sends the same action without them.
     */
    private void requestDeviceIds(final String token) {
        this.token = token;
        HttpConnection reportConn = new HttpConnection(paramProvider, new CodecDataReceiver());
        reportConn.setCallback(new JsonCallback2() {
            @Override
            public void onParsed(HttpConnection conn, HttpError error, JSONObject o) {
                // With org.json, optString yields "" for a missing key, so absent IDs are stored
                // as empty strings and overwrite earlier values.
                if (o != null) {
                    String deviceId = o.optString("deviceId");
                    if (deviceId != null) deviceId = deviceId.trim();
                    String smartId = o.optString("smartId");
                    if (smartId != null) smartId = smartId.trim();
                    String sid = o.optString("xxzlsid");
                    if (sid != null) sid = sid.trim();
                    StorageUtils.setDeviceId(context, deviceId);
                    StorageUtils.setSmartId(context, smartId);
                    // Sensor collection starts only after a non-null report reply, whether or not
                    // a sid came back.
                    collectSensors();
                    //服务器返回了sid则直接广播出去，否则主动去服务器拿sid
                    if (!TextUtils.isEmpty(sid)) {
                        StorageUtils.setSid(context, sid);
                        LocalBroadcastManager broadcastManager =LocalBroadcastManager.getInstance(context);
                        Intent intent = new Intent("filter.deviceid");
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("smartId", smartId);
                        broadcastManager.sendBroadcast(intent);
                    } else {
                        requestSid();
                    }
                }
            }
        });
        reportConn.start();
    }
}
