/*
 * Holds the shared constants of the action-log client. IS_RELEASE_PACKGAGE decides whether
 * ActionLogController tags records with the caller's position. The STATE_ codes are passed to the
 * observing service; ActionLogUtils.startSendLog sends STATE_ALARM_SEND as the "state" extra.
 * UserTraceLib holds the keys under which each record's fields travel from the controller's map to
 * the Bundle given to ActionLogService, plus file paths built from AppCommonInfo.sDatadir.
 */
package com.dortefen.actionlog.client;

import com.dortefen.commons.AppCommonInfo;

import java.io.File;
import java.text.SimpleDateFormat;

public class ActionLogConstant {

    /**
     * When false, ActionLogController.sendMessage walks the stack and stores the caller's source
     * position in the record's tag field; when true, no stack walk is done and the tag keeps its
     * initial empty value.
     */
    public static boolean IS_RELEASE_PACKGAGE = true;

    /**
     * ActionLog Service 名称
     */
    public static final String ACTION_LOG_OBSERV_SERVICE_CLASS = "com.dortefen.actionlog.service.ActionLogObservService";

    /**
     * ActionLog Service 操作名称
     * */
    public static final int STATE_OPEN = 11;
    public static final int STATE_CANCEL = 12;
    public static final int STATE_SINGLE_SEND = 13;
    public static final int STATE_ALARM_SEND = 14;
    public static final int STATE_SINGLE_OPEN = 15;
    public static final int STATE_FORCE_SEND = 16;

    public static final int HOME_FRONT = 23;
    public static final int NETWORK_RECOVER = 24;
    public static final int LAUNCH_CLIENT = 25;

    /***闹钟发送间隔*/
    public static final long LOG_ALARM_INTERVAL = 2*60*1000L;


    public static final class UserTraceLib {

        public static final SimpleDateFormat sLogDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        /**
         * Built once, when UserTraceLib is first loaded. AppCommonInfo.sDatadir must already be
         * set by then, or this path and the two file paths below keep whatever value it had at
         * that moment.
         */
        public static final String LOG_DIR_PATH = AppCommonInfo.sDatadir + File.separator
                + "traceDir";
        /**
         * Key of the extra that carries the record Bundle in the Intent built by
         * ActionLogData.write.
         */
        public static final String BUNDLE_CONTENT = "bundle_content";

        public static final String ACTIONLOG_ACTIONNAME = "action_name";

        /***消息类型*/
        public static final String ACTIONLOG_CATE = "actionlog_cate"; //模块英文名称
        public static final String ACTIONLOG_ADDRESS = "actionlog_address"; //当前城市id,当前区域id,当前商圈id
        public static final String ACTIONLOG_PAGETYPE = "actionlog_pagetype"; //页面类型
        public static final String ACTIONLOG_REQUEST = "actionlog_request"; //-控位
        public static final String ACTIONLOG_TRACKURL = "actionlog_trackurl"; //web端传过来的trackurl的信息
        public static final String ACTIONLOG_OPERATE = "actionlog_operate"; //一个用户标识的json格式
        public static final String ACTIONLOG_BACKUP = "actionlog_backup"; //对日志信息的json格式的描述
        public static final String ACTIONLOG_TAG = "actionlog_tag"; //调用位置标识

        /**写入本地，Bundle格式*/
        public static final String ACTIONLOG_WRITE_BUNDLE = "actionlog_write_bundle";


        public static final String ACTIONLOG_SEND_PROCESS = "actionlog_send_process";
        public static final String ACTIONLOG_ALARM_SEND = "com.dortefen.intent.actionlog.SEND";

        /**行为日志存储的文件**/
        public static final String ACTIONLOG_PATH = AppCommonInfo.sDatadir
                + "/Action_Log.txt";
        public static final String BuisLogzipFileName = AppCommonInfo.sDatadir
                + "/ActionLogfile.zip";

    }
}
