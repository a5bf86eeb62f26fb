/*
 * Moves each action-log record off the caller's thread and into ActionLogService. writeActionLog
 * and writeWebActionLog add source-id fields to a map, fill a pooled ActionLogData and post it to
 * a private HandlerThread. There, writeLog builds the address and JSON fields and posts a flat
 * string map to a main-looper handler. That handler turns the map into a Bundle and starts
 * ActionLogService with it. The singleton owns the one background looper, and up to three
 * ActionLogData objects are kept for reuse.
 */
package com.dortefen.actionlog.client;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dortefen.actionlog.service.ActionLogService;
import com.dortefen.commons.utils.PublicPreferencesUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_ACTIONNAME;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_ADDRESS;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_BACKUP;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_CATE;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_OPERATE;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_PAGETYPE;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_REQUEST;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_TAG;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_TRACKURL;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.ACTIONLOG_WRITE_BUNDLE;
import static com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib.BUNDLE_CONTENT;

class ActionLogController {
    private static final String TAG = "ActionLogController";
    private static ActionLogController sActionLogController = null;


    /**message*/
    private static final int WHAT_LOG = 99;
    private final ServiceHandler mServiceHandler;
    private final Looper mServiceLooper;

    /**
     * Starts a dedicated HandlerThread and binds the handler to its looper. getLooper blocks until
     * the thread has prepared its looper, so the handler is usable as soon as the constructor
     * returns.
     */
    private ActionLogController() {
        // 启动子线程
        HandlerThread thread = new HandlerThread("IntentService[" + TAG + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Builds the controller on the first call, which also starts its thread; later calls return
     * the same object.
     */
    public static ActionLogController getInstance() {
        if (sActionLogController == null) {
            sActionLogController = new ActionLogController();
        }
        return sActionLogController;
    }

    /**
     * Web records skip createAddress and createLogJson. The given address is used as is, and
     * trackurl ends up in the Bundle's trackurl field. They also get no spm/utm_source fields,
     * since getJumpExtra is not called here. Nothing is logged when context is null.
     */
    public void writeWebActionLog(Context context, String cate, String address, String pagetype, String request, String trackurl) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // SourceID.actionLogMap receives the caller's own context, before it is replaced by the
        // application context below.
        SourceID.actionLogMap(context, hashMap);
        // Only the application context is kept in the record, because the record is used later on
        // other threads and then stays in the reuse pool.
        context = context.getApplicationContext();
        if (context != null) {
            //使用logDataPool
            ActionLogData actionLogData = ActionLogData.obtainData();
            actionLogData.setWebLogData(context, cate, address, pagetype, request, trackurl, hashMap);
            sendMessage(actionLogData);
        }
    }

    /**
     * A null map is replaced by a new one. A map the caller passes is changed in place, gaining
     * the source-id and referral fields. The params are kept by reference and later written as a
     * JSON array inside the backup JSON.
     */
    public void writeActionLog(Context context, String pagetype, String actiontype, String cate, String request, HashMap<String, Object> hashMap, String... params) {
        if (context == null) {
            return;
        }
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        SourceID.actionLogMap(context, hashMap);

        getJumpExtra(hashMap);

        context = context.getApplicationContext();
        if (context != null) {

            //写入logDataPool
            ActionLogData actionLogData = ActionLogData.obtainData();
            actionLogData.setData(context, pagetype, actiontype, cate, request, hashMap, params);
            sendMessage(actionLogData);
        }
    }

    /**
     * Copies spm and utm_source from preferences only while their stored expiry is still in the
     * future; otherwise each key is set to "". Example: an expiry 1000 ms after now gives time =
     * 1000 > 0, so the stored spm is copied. An exception keeps only the keys put before it.
     */
    private void getJumpExtra(HashMap<String, Object> hashmap) {
        try {
            long spmExpire = PublicPreferencesUtils.getDspSpmExpire();
            long time = spmExpire - System.currentTimeMillis();
            if (time > 0) {
                hashmap.put("spm", PublicPreferencesUtils.getDspSpm());
            } else {
                hashmap.put("spm", "");
            }
            long utmExpire = PublicPreferencesUtils.getDspUtmExpire();
            long utmTime = utmExpire - System.currentTimeMillis();
            if (utmTime > 0) {
                hashmap.put("utm_source", PublicPreferencesUtils.getDspUtm());
            } else {
                hashmap.put("utm_source", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 向子线程转发消息
     */
    private void sendMessage(ActionLogData actionLogData) {
        // The caller tag must be computed here, on the posting thread. On the handler thread, the
        // frames of the code that asked for the log are no longer on the stack.
        if (!ActionLogConstant.IS_RELEASE_PACKGAGE) {
            String tag = getTag();
            if (!TextUtils.isEmpty(tag)) {
                actionLogData.tagName = tag;
            }
        }

        // Message.obtain reuses a pooled Message aimed at the background handler; ServiceHandler
        // later calls writeLog on it there.
        Message msg = Message.obtain(mServiceHandler, WHAT_LOG, actionLogData);
        msg.sendToTarget();
    }

    /**
     * Scans from the top of the stack for an ActionLogUtils frame whose next frame is not
     * ActionLogUtils, and returns the index of that next frame: the code that called into
     * ActionLogUtils. Example: frames ..., controller.writeActionLog(3), writeLocalActionLog(4),
     * writeLogPersonal(5), ActionLogUtils.writeActionLog(6), Activity.onClick(7) stop at i = 6 and
     * return 7. Returns -1 when no such pair exists, as for ActionLogRunnable, which calls the
     * controller directly.
     */
    private int getStackOffset(StackTraceElement[] trace) {
        if (trace != null && trace.length > 0) {
            for (int i = 0; i < trace.length - 1; i++) {

                StackTraceElement e = trace[i];
                StackTraceElement nextE = null;
                if (i + 1 < trace.length) {
                    nextE = trace[i + 1];
                }

                if (e != null && nextE != null) {
                    String className = e.getClassName();
                    String nextClassName = nextE.getClassName();

                    if (className.equals(ActionLogUtils.class.getName()) &&
                            !nextClassName.equals(ActionLogUtils.class.getName())) {
                        return i + 1;
                    } else {
                        continue;
                    }
                }

            }
        }

        return -1;
    }

    /**
     * StackTraceElement.toString ends in "(File.java:123)"; only that part, from the last '(' on,
     * is kept. Returns "" when no caller frame was found.
     */
    private String getTag() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        int safeAccess = getStackOffset(trace);
        if (safeAccess == -1) {
            return "";
        }
        String caller = trace[safeAccess].toString();
        return caller.substring(caller.lastIndexOf('('));
    }

    /**
     * Handler for asynchronous message handling.
     */
    private static class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Runs on the background HandlerThread; messages with another what, or with no record
            // attached, are dropped.
            if (message != null && message.what == WHAT_LOG && message.obj != null) {
                ActionLogData actionLogData = (ActionLogData) message.obj;
                actionLogData.writeLog();
            }
        }

    }

    /**
     * 用于记录写入log所必须的data
     */
    private static class ActionLogData {
        /**
         * Guards sRecyclePool. obtainData takes from the pool on caller threads, and recycle adds
         * to it on the background thread.
         */
        private static final Object sPoolSync = new Object();
        /**
         * At most three spare records are kept; records recycled beyond that are simply not
         * stored.
         */
        private static final int MAX_DATA_CACHE = 3;

        private static List<ActionLogData> sRecyclePool = new LinkedList<ActionLogData>();

        private Context applicationContext;
        private String pagetype;
        private String actiontype;
        private String cate;
        private String request;
        private HashMap<String, Object> hashmap;
        private String[] params;

        //web backup
        private String address;
        private String trackinfo;
        private boolean isWebLog;
        private String tagName = "";

        /**
         * Created lazily in writeAllActionLog with the context of the first write; it posts to the
         * main looper.
         */
        private UIServiceHandler mUIServiceHandler;
        private static final int MSG_UI_WRITE_LOG = 199;


        /**
         * Marks the record as native, so writeLog derives the address and backup JSON from these
         * values. The map and params array are stored by reference, not copied.
         */
        public void setData(Context applicationContext, String pagetype, String actiontype, String cate, String request,
                            HashMap<String, Object> hashmap, String... params) {
            this.applicationContext = applicationContext;
            this.pagetype = pagetype;
            this.actiontype = actiontype;
            this.cate = cate;
            this.request = request;

            this.hashmap = hashmap;
            this.params = params;

            this.isWebLog = false;
        }

        /**
         * Marks the record as web, so writeLog uses the given address and trackinfo as they are.
         */
        public void setWebLogData(Context applicationContext, String cate, String address, String pagetype, String request,
                                  String trackinfo, HashMap<String, Object> hashmap) {

            this.applicationContext = applicationContext;
            this.cate = cate;
            this.pagetype = pagetype;
            this.address = address;
            this.request = request;
            this.request = request;
            this.trackinfo = trackinfo;

            this.hashmap = hashmap;
            this.isWebLog = true;
        }

        /**
         * Takes the first pooled record under the lock, or creates a new one when the pool is
         * empty. Creating it outside the lock is fine because construction touches no shared
         * state.
         */
        public static ActionLogData obtainData() {
            synchronized (sPoolSync) {
                if (sRecyclePool.size() > 0) {
                    return sRecyclePool.remove(0);
                }
            }

            return new ActionLogData();
        }

        /**
         * Runs on the background thread. For native records, the address comes from stored
         * location ids. The backup JSON wraps actiontype, pagetype, params, cate and that address
         * as "area", and both values then go to writeAllActionLog.
         */
        public void writeLog() {

            String operate;// 地址字段
            String backup;//  json 数据 字段6
            if (isWebLog) {
                writeAllActionLog(applicationContext, cate, address, pagetype, request, trackinfo, hashmap, tagName);
            } else {
                operate = createAddress(applicationContext);

                backup = createLogJson(applicationContext, actiontype, pagetype, cate, operate, params);// json 数据 字段6
                writeAllActionLog(applicationContext, cate, operate, pagetype, request, backup, hashmap, tagName);
            }

            // Must stay last: once recycled, obtainData may hand this object to another caller, so
            // none of its fields may be read after this.
            recycle(this);
        }

        private void recycle(ActionLogData actionLogData) {
            synchronized (sPoolSync) {
                if (sRecyclePool.size() < MAX_DATA_CACHE) {
                    sRecyclePool.add(actionLogData);
                }
            }

        }

        /**
         * 写入多条log
         *
         * @param context
         * @param cate
         * @param actionlog_address
         * @param pagetype
         * @param request
         * @param backup
         * @param hashmap
         * @param tagName
         */
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        private void writeAllActionLog(Context context, String cate, String actionlog_address, String pagetype, String request, String backup, HashMap<String, Object> hashmap, String tagName) {
            // Always "{}"; it fills the Bundle's backup field, while the backup argument goes into
            // the trackurl field.
            String backupJson = new JSONObject().toString();
            String operateJson = PublicPreferencesUtils.getOperateInfo();

            try {
                // The operate field starts from the stored operate-info JSON, or from an empty
                // object. Every map entry is merged on top, with null values written as "", so a
                // map key replaces a stored key of the same name. If the stored text is not valid
                // JSON, the exception skips the merge and operateJson stays the raw stored text.
                JSONObject backjson = TextUtils.isEmpty(operateJson) ? new JSONObject() : new JSONObject(operateJson);
                if (hashmap != null && hashmap.size() > 0) {
                    Iterator iterator = hashmap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        if (value != null) {
                            backjson.put(key, value);
                        } else {
                            backjson.put(key, "");
                        }
                    }
                }
                operateJson = backjson.toString();
            } catch (Exception e) {
            }
            if (mUIServiceHandler == null) {
                mUIServiceHandler = new UIServiceHandler(context);
            }

            // parseString turns empty fields into "-"; operateJson and tagName are passed
            // unchanged.
            HashMap<String, String> msgData = buildUiThreadMesgData(
                    parseString(cate),
                    parseString(actionlog_address),
                    parseString(pagetype),
                    parseString(request),
                    parseString(backup),
                    parseString(backupJson),
                    operateJson,
                    tagName);

            // The Bundle is built and the service is started on the main thread, not on this
            // background thread.
            sendUIThreadWriteLogMsg(mUIServiceHandler, msgData);
        }

        /**
         * The keys here must match those read back in UIServiceHandler.handleMessage.
         */
        private HashMap<String, String> buildUiThreadMesgData(String cate, String address, String pagetype, String request, String trackurl, String backup, String operate, String tagName) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(ACTIONLOG_CATE, cate);
            map.put(ACTIONLOG_ADDRESS, address);
            map.put(ACTIONLOG_PAGETYPE, pagetype);
            map.put(ACTIONLOG_REQUEST, request);
            map.put(ACTIONLOG_TRACKURL, trackurl);
            map.put(ACTIONLOG_OPERATE, operate);
            map.put(ACTIONLOG_BACKUP, backup);
            map.put(ACTIONLOG_TAG, tagName);
            return map;
        }

        private static void sendUIThreadWriteLogMsg(UIServiceHandler handler, HashMap<String, String> map) {
            if (map != null) {
                Message msg = Message.obtain(handler, MSG_UI_WRITE_LOG, map);
                msg.sendToTarget();
            }
        }

        /**
         * Starts ActionLogService by explicit class name in this app's package, passing the record
         * Bundle and the write action name as extras. A null context, or a null or empty Bundle,
         * does nothing. If the service cannot be started, the exception is printed and the record
         * is dropped.
         */
        public static void write(Context context, Bundle bundle) {
            if (context == null || bundle == null || bundle.isEmpty()) {
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), ActionLogService.class.getName());
                intent.putExtra(BUNDLE_CONTENT, bundle);
                intent.putExtra(ACTIONLOG_ACTIONNAME, ACTIONLOG_WRITE_BUNDLE);
                context.startService(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles write messages on the main looper. The context given at construction is used for
         * every startService call this handler makes.
         */
        private static class UIServiceHandler extends Handler {

            private Context actionLogApplicationContext;

            public UIServiceHandler(Context applicationContext) {
                super(Looper.getMainLooper());
                this.actionLogApplicationContext = applicationContext;
            }

            @Override
            public void handleMessage(Message msg) {
                // Only write messages that carry a map get through; if the cast fails, map stays
                // null and the method returns below.
                if (msg == null || msg.what != MSG_UI_WRITE_LOG || msg.obj == null) {
                    return;
                }
                HashMap<String, String> map = null;
                try {
                    map = (HashMap<String, String>) msg.obj;
                } catch (Exception e) {
                }

                if (map == null) {
                    return;
                }
                Bundle bundle = createActinLogBundle(map.get(ACTIONLOG_CATE),
                        map.get(ACTIONLOG_ADDRESS),
                        map.get(ACTIONLOG_PAGETYPE),
                        map.get(ACTIONLOG_REQUEST),
                        map.get(ACTIONLOG_TRACKURL),
                        map.get(ACTIONLOG_BACKUP),
                        map.get(ACTIONLOG_OPERATE),
                        map.get(ACTIONLOG_TAG));
                write(this.actionLogApplicationContext, bundle);
            }
        }


        /**
         * Maps null or "" to "-", the placeholder used for absent fields.
         */
        private static String parseString(String value) {
            return TextUtils.isEmpty(value) ? "-" : value;
        }

        /**
         * Produces {actiontype, pagetype, params, cate, area}. params becomes a JSON array, so
         * ("a","b") gives "params":["a","b"], or "" when the varargs array is null. JSONObject.put
         * removes a key whose value is null, so a null type or cate is simply absent.
         */
        private String createLogJson(Context context, String type, String pagetype, String cate, String area, String... params) {
            JSONObject object = new JSONObject();
            try {
                object.put("actiontype", type);
                object.put("pagetype", pagetype);
                object.put("params", params == null ? "" : new JSONArray(Arrays.asList(params)));
                object.put("cate", cate);
                object.put("area", area);
            } catch (Exception e) {
            }
            return object.toString();
        }


        /**
         * Joins the ids as "city,region,biz" and returns "-" only when all three are empty. If
         * just some are missing, StringBuffer.append writes a null one as the text "null", for
         * example "12,null,null".
         */
        private String createAddress(Context context) {

            //单独获取当前位置信息
            String cityIdStr = PublicPreferencesUtils.getLocationCityId();
            String regionIdStr = PublicPreferencesUtils.getLocationRegionId();
            String bizareaIdstr = PublicPreferencesUtils.getLocationBusinessareaId();

            if (TextUtils.isEmpty(cityIdStr) && TextUtils.isEmpty(regionIdStr) && TextUtils.isEmpty(bizareaIdstr)) {
                return "-";
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(cityIdStr).append(",").append(regionIdStr).append(",").append(bizareaIdstr);
                return buffer.toString();
            }
        }

        /**
         * Copies each value into the Bundle under the same UserTraceLib key; a value missing from
         * the map is stored as null.
         */
        private static Bundle createActinLogBundle(String cate, String address, String pagetype, String request, String trackurl, String backup, String operate, String tagName) {
            Bundle bundle = new Bundle();
            bundle.putString(ACTIONLOG_CATE, cate);
            bundle.putString(ACTIONLOG_ADDRESS, address);
            bundle.putString(ACTIONLOG_PAGETYPE, pagetype);
            bundle.putString(ACTIONLOG_REQUEST, request);
            bundle.putString(ACTIONLOG_TRACKURL, trackurl);
            bundle.putString(ACTIONLOG_OPERATE, operate);
            bundle.putString(ACTIONLOG_BACKUP, backup);
            bundle.putString(ACTIONLOG_TAG, tagName);
            return bundle;
        }


    }
}
