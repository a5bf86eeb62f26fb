/*
 * Packages the on-disk action log and uploads it. sendLog only starts ActionLogService.
 * sendNewLogMessage rotates the current log file into the log directory, zips the directory and
 * calls sendToServer, which posts the zip with device, app and location fields as a multipart
 * request on an RxJava IO thread. dealResponse deletes the uploaded files on a "0" result.
 * Outcomes go to a single static OnSucessSend listener, and the has-log preference flag records
 * whether unsent logs remain.
 */
package com.dortefen.actionlog.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.bugly.crashreport.CrashReport;
import com.dortefen.actionlog.client.ActionLogConstant;
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy;
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy;
import com.dortefen.commons.AppCommonInfo;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.deviceinfo.DeviceInfoUtils;
import com.dortefen.commons.file.FileUtils;
import com.dortefen.commons.file.ZipDecompression;
import com.dortefen.commons.network.NetUtils;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.ercar.filter.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Description 发送log日志
 */
public class ActionLog {

    private static final String TARGET_SERVICE_NAME = "com.dortefen.actionlog.service.ActionLogService";
    private static final String TAG = "debug_actionlog";


    /**
     * onNoContent fires when there is no log file to send. onSend(true) comes only after a "0"
     * result, and onSend(false) after a zip failure, a network error or any other result.
     */
    public interface OnSucessSend {
        void onNoContent();

        void onSend(boolean isSucess);
    }

    /**
     * Static, so calling setOnSucessSend on any instance replaces the listener for all of them;
     * the last caller wins.
     */
    private static OnSucessSend mOnSucessListener;

    public void setOnSucessSend(OnSucessSend listener) {
        mOnSucessListener = listener;
    }

    /*ak47==>android:packageName*/
    static private HashMap<String, Integer> mAkMap = null;
    /**
     * Sent as the "p" parameter; it stays empty until init is called.
     */
    private static String PRODUCT_ID = "";

    public static void init(String pid) {
        PRODUCT_ID = pid;
    }

    private static String URL = WubaSettingCommon.HTTP_API_DOMAIN + "api/log/c3";

    public void setInitUrl(String url) {
        URL = url;
    }

    public static void sendLog(Context context) {
        if (context == null) {
            return;
        }
        // This only starts ActionLogService with the send action. Start failures such as a
        // SecurityException are printed and swallowed, so callers never see them.
        Intent service = new Intent(context, ActionLogService.class);
        service.putExtra("action_name", "actionlog_send_process");
        try {
            context.startService(service);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendNewLogMessage(Context context) {

        File logfile = new File(ActionLogConstant.UserTraceLib.LOG_DIR_PATH);
        // The directory is created up front so the zip step below always has a directory to
        // compress.
        if (!logfile.exists()) {
            logfile.mkdirs();
        }

        File actionlogfile = new File(
                ActionLogConstant.UserTraceLib.ACTIONLOG_PATH);

        // With no current log file there is nothing new to send: the listener gets onNoContent and
        // no zip or request is made.
        if (!actionlogfile.exists()) {
            if (mOnSucessListener != null) {
                mOnSucessListener.onNoContent();
            }
            return;
        }

        // The has-log flag is cleared before upload; it is set back to true on a zip failure, a
        // network error or a non-"0" result.
        PublicPreferencesUtils.saveActionLogHasLog(false);

        // Moves the live log to a millisecond-stamped .txt file inside the same directory.
        // Anything logged after this starts a fresh file, and the zip below picks up this file
        // together with any earlier rotated ones.
        actionlogfile.renameTo(new File(
                ActionLogConstant.UserTraceLib.LOG_DIR_PATH + File.separator
                        + System.currentTimeMillis() + ".txt"));

        File zipfile = new File(
                ActionLogConstant.UserTraceLib.BuisLogzipFileName);

        // Removes an archive left by an earlier attempt before a new one is built.
        if (zipfile.exists()) {
            FileUtils.delete(ActionLogConstant.UserTraceLib.BuisLogzipFileName);
        }
        try {

            ZipDecompression.zipCompressionDirectory(
                    ActionLogConstant.UserTraceLib.LOG_DIR_PATH
                            + File.separator,
                    ActionLogConstant.UserTraceLib.BuisLogzipFileName);

        } catch (Exception e) {
            // On a zip failure the rotated .txt files stay in the directory and the flag is set
            // back, so a later attempt zips them again.
            PublicPreferencesUtils.saveActionLogHasLog(true);
            if (mOnSucessListener != null) {
                mOnSucessListener.onSend(false);
            }
            return;
        }
        sendToServer(context);
    }

    private void dealResponse(String resultcode) {
        boolean isSend = false;
        // Only the exact string "0" counts as success; then the archive and the whole log
        // directory are deleted, including every rotated file. Any other result deletes just the
        // archive and keeps the .txt files for the next upload.
        if ("0".equals(resultcode)) {
            FileUtils.delete(ActionLogConstant.UserTraceLib.BuisLogzipFileName);
            isSend = true;
            FileUtils.delete(ActionLogConstant.UserTraceLib.LOG_DIR_PATH);
        } else {
            FileUtils.delete(ActionLogConstant.UserTraceLib.BuisLogzipFileName);
            isSend = false;
            PublicPreferencesUtils.saveActionLogHasLog(true);
        }
        if (mOnSucessListener != null) {
            mOnSucessListener.onSend(isSend);
        }
    }

    /**
     * Built once and cached in a static field. Each listed package name maps to its own
     * power-of-two bit, so several matches can be OR-ed into one number.
     */
    private HashMap<String, Integer> createAkMap() {
        if (mAkMap == null) {
            mAkMap = new HashMap<String, Integer>();
            mAkMap.put("com.ganji.android", new Integer(1));
            mAkMap.put("com.taobao.taobao", new Integer(2));
            mAkMap.put("com.alipay.android.app", new Integer(4));
            mAkMap.put("com.dianping.v1", new Integer(8));
            mAkMap.put("com.quanleimu.activity", new Integer(16));
            mAkMap.put("com.Qunar", new Integer(32));
        }

        return mAkMap;
    }

    private void sendToServer(Context context) {

        String logpath = ActionLogConstant.UserTraceLib.BuisLogzipFileName;


        String url = WubaSettingCommon.HTTP_API_DOMAIN
                + "api/log/trackaction";

        HashMap<String, Integer> akm = createAkMap();

        // Example: if the packages mapped to 1 and 8 are installed, flag becomes 1 | 8 = 9 and
        // ak47 is sent as "9"; with none installed it is "0".
        int flag = 0;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (Iterator<PackageInfo> iterator = packages.iterator(); iterator
                .hasNext(); ) {
            PackageInfo packageInfo = iterator.next();
            if (packageInfo != null && akm.containsKey(packageInfo.packageName)) {
                int aktmp = ((Integer) akm.get(packageInfo.packageName))
                        .intValue();
                flag = flag | aktmp;
            }
        }
        String ak47 = String.valueOf(flag);


        // Any exception while building or issuing the request lands in the outer catch, which
        // reports it and sends nothing; the listener is not called in that case.
        try {
            Map<String, String> params = new HashMap<String, String>();
            String um = URLEncoder.encode(StringUtils.nvl(android.os.Build.MODEL), "utf-8");
            String uosv = URLEncoder.encode(StringUtils.nvl(android.os.Build.VERSION.RELEASE), "utf-8");
            String uv = URLEncoder.encode(StringUtils.nvl(AppCommonInfo.sVersionCodeStr), "utf-8");
            String uo = URLEncoder.encode("android", "utf-8");
            String uos = URLEncoder.encode("android", "utf-8");
            String ue = URLEncoder.encode(StringUtils.nvl(android.os.Build.VERSION.RELEASE), "utf-8");
            String upc = URLEncoder.encode(Build.BRAND, "utf-8");
            String ua = URLEncoder.encode(StringUtils.nvl(NetUtils.getNetType(context)), "utf-8");
            // The network type is sent twice, as "a" and as "nettype".
            String unetType = ua;
            String sessionId = StringUtils.nvl(AppCommonInfo.getLogSession());


            params.put("r", DeviceInfoUtils.getDisplay(context));
            params.put("f", "58");
            params.put("i", DeviceInfoUtils.getRealImei(context));
            params.put("p", PRODUCT_ID);
            params.put("c", AppCommonInfo.sChannelId);
            params.put("u", um);
            params.put("v", uv);
            params.put("o", uo);
            params.put("os", uos);
            params.put("osv", uosv);
            params.put("ov", ue);
            params.put("a", ua);
            params.put("nettype", unetType);
            // "ut" is the current time formatted with the shared log date format.
            params.put(
                    "ut",
                    ActionLogConstant.UserTraceLib.sLogDateFormat.format(System
                            .currentTimeMillis()));
            params.put("uid", DeviceInfoUtils.genImei(context));
            params.put("lat", PublicPreferencesUtils.getLat());
            params.put("lon", PublicPreferencesUtils.getLon());
            params.put("ltext", URLEncoder.encode(PublicPreferencesUtils.getLocationText(), "utf-8"));
            params.put("imei", DeviceInfoUtils.genImei(context));
            params.put("pid", "");
            params.put("cid", PublicPreferencesUtils.getCityId());
            params.put("cityname", URLEncoder.encode(PublicPreferencesUtils.getCityName(), "utf-8"));
            params.put("brand", upc);
            params.put("ak47", ak47);
            params.put("m", DeviceInfoUtils.getMacAddress(context));
            params.put("bundle", "com.dortefen");
            params.put("uuid", sessionId);

            // The zip built by sendNewLogMessage goes out as the "logfile" part, named after the
            // file.
            File file = new File(logpath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            MultipartBody.Part part = MultipartBody.Part.createFormData("logfile", file.getName(), requestBody);

            Set<String> keys = params.keySet();
            HashMap<String, RequestBody> parts = new HashMap<String, RequestBody>();
            // Each parameter is also wrapped as its own form-data part, and both the map and these
            // parts are passed to sendLog.
            for (String key : keys) {
                parts.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), params.get(key)));
            }

            // Subscribed and observed on the IO scheduler, so the callbacks below, dealResponse
            // and the listener all run off the main thread.
            WBHttpProxy.getProtocol(IActionLogProtocol.class).sendLog(url, params, part, parts).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String str) {
                    // Only a non-empty body that starts with { and ends with } is parsed, and only
                    // a non-empty result is acted on; any other body produces no callback.
                    if (!StringUtils.isEmpty(str) && str.startsWith("{") && str.endsWith("}")) {
                        Map<?, ?> r = ParserProxy.INSTANCE.parserToMap(str);
                        String result = (String) r.get("result");
                        if (!StringUtils.isEmpty(result)) {
                            dealResponse(result);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network error reports the exception, restores the has-log flag and tells
                    // the listener the send failed.
                    CrashReport.postCatchedException(e);
                    PublicPreferencesUtils.saveActionLogHasLog(true);
                    if (mOnSucessListener != null) {
                        mOnSucessListener.onSend(false);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


}
