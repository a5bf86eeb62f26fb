/*
 * Static entry points for action logging. init stores the application context and creates the
 * thread pool; the context-less write methods do nothing until a context is stored. Every write
 * goes through ActionLogController. Modules can also be buffered per page type in logMap;
 * writeActionLogList hands a copy to an ActionLogRunnable on the pool and empties the list.
 * startSendLog asks ActionLogObservService to send the stored logs.
 */
package com.dortefen.actionlog.client;

import android.content.Context;
import android.content.Intent;

import com.dortefen.actionlog.module.ActionLogModule;
import com.dortefen.actionlog.service.ActionLogObservService;
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ActionLogUtils {

    public static final int NETWORK_RECOVER = 24;
    public static final int LAUNCH_CLIENT = 25;
    private static final String TAG = "ActionLogUtils";

    private ActionLogUtils() {
    }

    /**需要使用LOG功能的Application，都需要在onCreate时调用*/
    private static Context mApplicationContext = null;
    /**
     * Must run before writeActionLogList, whose executorService is created only here. Each call
     * replaces the pool with a new one.
     */
    public static void init(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
        executorService = Executors.newCachedThreadPool();
    }

    public static void writeActionLog(String pagetype, String actiontype, String cate, String... params) {
        if (mApplicationContext != null) {
            writeLogPersonal(mApplicationContext, pagetype, actiontype, cate, "-", params);
        }
    }

    /**
     * dictMap is stored under "sidDict" as the string ParserProxy produces, while
     * writeActionLogHasJSONobj stores the JSONObject itself; the controller merges either one into
     * the operate JSON.
     */
    public static void writeActionLogHasMap(String pageType, String actiontype, String cate, HashMap<String, Object> dictMap, String... params) {
        if (mApplicationContext != null) {
            HashMap<String, Object> operator = new HashMap<String, Object>();
            operator.put("sidDict", ParserProxy.INSTANCE.convertToStr(dictMap));
            writeLocalActionLog(mApplicationContext, pageType, actiontype, cate, "-", operator, params);
        }
    }

    public static void writeActionLogHasJSONobj(String pagetype, String actiontype, String cate, JSONObject dictJson, String... params) {
        if (mApplicationContext != null) {
            HashMap<String, Object> operator = new HashMap<String, Object>();
            operator.put("sidDict", dictJson);
            writeLocalActionLog(mApplicationContext, pagetype, actiontype, cate, "-", operator, params);
        }
    }

    /**
     * 写入一条行为日志
     *
     * @param context
     * @param pagetype   页面类型
     * @param actiontype 操作类型
     * @param cate       模块
     * @param request    控位
     * @param params     说明
     */
    public static void writeLogPersonal(Context context, String pagetype, String actiontype, String cate, String request, String... params) {
        writeLocalActionLog(context, pagetype, actiontype, cate, request, null, params);
    }

    private static void writeLocalActionLog(Context context, String pagetype, String actiontype, String cate, String request, HashMap<String, Object> operator, String... params) {
        ActionLogController.getInstance().writeActionLog(context, pagetype, actiontype, cate, request, operator, params);
    }

    /**
     * 通知日志服务发送已记录的日志
     *
     * @param context
     */
    public static void startSendLog(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ActionLogObservService.class);
        intent.putExtra("state", ActionLogConstant.STATE_ALARM_SEND);
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**行为日志池*/
    private static HashMap<String, ArrayList<ActionLogModule>> logMap = new HashMap<String, ArrayList<ActionLogModule>>();
    private static ExecutorService executorService;

    /**
     * Example: the 16th module added for a page makes size 16 > 15, so the list is flushed. If no
     * context is stored yet, nothing is flushed and the list keeps growing.
     */
    public static <T extends ActionLogModule> void addActionLogToList(String pageType, String actiontype, T avctionLogModule) {
        ArrayList<ActionLogModule> mLogList;
        mLogList = logMap.get(pageType);
        if (mLogList == null) {
            mLogList = new ArrayList<ActionLogModule>();
            logMap.put(pageType, mLogList);
        }
        mLogList.add(avctionLogModule);
        int size = mLogList.size();
        int limit = 15;
        if (size > limit) {
            writeActionLogList(pageType, actiontype);
        }
    }

    public static void writeActionLogList(String pageType, String actiontype) {
        ArrayList<ActionLogModule> mLogList;
        mLogList = logMap.get(pageType);
        if (mLogList == null || mLogList.size() == 0) {
            return;
        }
        if (mApplicationContext != null) {
            // A clone is submitted so that clearing the live list right after cannot change what
            // the runnable iterates over.
            executorService.submit(new ActionLogRunnable(pageType, actiontype, (ArrayList) mLogList.clone()));
            mLogList.clear();
        }
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    /**
     * Drops the page's buffered modules without writing them.
     */
    public static void cleanActionList(String pageType) {
        ArrayList<ActionLogModule> mLogList;
        mLogList = logMap.get(pageType);
        if (mLogList != null) {
            mLogList.clear();
        }
    }
}
