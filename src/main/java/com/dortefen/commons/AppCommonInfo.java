/*
 * Keeps app-wide information in static fields that onCreate fills once from an Android Context:
 * channel ids, package name, data and cache directories, version strings, and a shared
 * SystemLogInfo holding device and network fields for logging. Until onCreate runs, the strings
 * hold their defaults, either "" or null. Inside onCreate, initLogInfo runs last because it copies
 * sVersionNameStr, which is set just before it. getLogSession is independent of onCreate and hands
 * out one lazily created session id per process.
 */
package com.dortefen.commons;

import android.content.Context;
import android.os.Build;

import com.dortefen.android.datamanagerlibrary.R;
import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool;
import com.dortefen.commons.network.NetUtils;
import com.dortefen.commons.utils.AppVersionUtil;

import java.io.File;
import java.util.UUID;

public class AppCommonInfo {
    private static final String TAG = "AppCommonInfo";

    /**
     * app所属内部渠道Id
     */
    public static String sChannelId = "";
    /**
     * app当前版本号
     */
    public static String sVersionCodeStr = "";
    /**
     * app当前版本名称
     */
    public static String sVersionNameStr = "";

    /**
     * app的内部缓存目录
     */
    public static String sInternalCachePath;

    /**
     * app的外部缓存目录
     */
    public static String sSDCardCachePath;

    /**
     * app的包名
     */
    public static String sPackageName;

    /**
     * app的data目录
     */
    public static String sDatadir;

    /**
     * 进程名
     */
    public static String sProcessName;

    /**
     * app的打包渠道号
     */
    public static String sApkBuiltChannelId = "";

    /**
     * Created eagerly and shared by all readers; initLogInfo fills only version, asm, asv, af and
     * abt, so every other field stays null until some caller sets it.
     */
    public static SystemLogInfo sLogInfo = new SystemLogInfo();

    /**
     * log的session
     */
    private static String sLogSession;


    /**
     * A null context returns at once and leaves every static field at its default; a later call
     * with a context overwrites whatever an earlier call stored.
     */
    public static void onCreate(Context context) {

        if (context == null) {
            return;
        }

        AppEnv.initialize(context);

        sChannelId = ChannelTool.channelID;
        // Both channel fields end up holding the same value taken from ChannelTool.channelID.
        sApkBuiltChannelId = sChannelId;
        sPackageName = context.getPackageName();
        sDatadir = context.getApplicationInfo().dataDir;
        // If getCacheDir returns null, sInternalCachePath keeps its previous value, which is null
        // on a first call.
        if (context.getCacheDir() != null) {
            sInternalCachePath = context.getCacheDir().getPath();
        }
        File extStorage = context.getExternalCacheDir();
        // Falls back to the internal cache path when there is no external cache dir, so this is
        // null only when both directories are unavailable.
        sSDCardCachePath = extStorage != null ? extStorage.getPath() : sInternalCachePath;

        try {
            // The version string comes from AppVersionUtil.getVersionName; any exception there
            // falls back to the version_code_str string resource instead of failing onCreate.
            sVersionCodeStr = AppVersionUtil.getVersionName(context);
        } catch (Exception e) {
            sVersionCodeStr = context.getResources().getString(R.string.version_code_str);
        }
        // Both version fields hold the same string after this line.
        sVersionNameStr = sVersionCodeStr;
        // Must follow the version assignments, since initLogInfo copies sVersionNameStr into
        // sLogInfo.
        initLogInfo(context);
    }

    public static String getLogSession() {
        // Created on first call and reused afterwards; if UUID creation throws, the session
        // becomes "", and because "" is not null no later call tries again.
        if (sLogSession == null) {
            try {
                sLogSession = UUID.randomUUID().toString();
            } catch (Exception e) {
                sLogSession = "";
            }
        }
        return sLogSession;
    }


    /**
     * Stores the version string, Build.MODEL as asm, Build.VERSION.RELEASE as asv, the fixed
     * platform tag "ANDROID" as af, and NetUtils.getConnectionType as abt; the connection type is
     * read once here and is not refreshed later.
     */
    private static void initLogInfo(Context context) {
        sLogInfo.setVersion(sVersionNameStr);
        sLogInfo.setAsm(Build.MODEL);
        sLogInfo.setAsv(Build.VERSION.RELEASE);
        sLogInfo.setAf("ANDROID");
        sLogInfo.setAbt(NetUtils.getConnectionType(context));
    }

    /**
     * Plain holder with one getter and setter per field and no validation; values are stored
     * exactly as given, null included.
     */
    public static class SystemLogInfo {
        private String sid;
        private String dimension;
        private String imei;
        private String version;
        private String asv;
        private String asm;
        private String loid;
        private String lgit;
        private String lait;
        private String loaddr;
        private String loprov;
        private String locity;
        private String userId;
        private String cname;

        private String auid;
        private String af;
        private String produceversion;
        private String groupcode;
        private String asid;
        private String abt;

        public SystemLogInfo() {
        }

        /**
         * @return session
         */
        public String getSid() {
            return sid;
        }

        public String getDimension() {
            return dimension;
        }

        public void setDimension(String dimension) {
            this.dimension = dimension;
        }

        /**
         * 用户id
         */
        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getAf() {
            return af;
        }

        public void setAf(String af) {
            this.af = af;
        }

        public String getProduceversion() {
            return produceversion;
        }

        public void setProduceversion(String produceversion) {
            this.produceversion = produceversion;
        }

        public String getGroupcode() {
            return groupcode;
        }

        public void setGroupcode(String groupcode) {
            this.groupcode = groupcode;
        }

        public String getAsid() {
            return asid;
        }

        public void setAsid(String asid) {
            this.asid = asid;
        }

        public String getAbt() {
            return abt;
        }

        public void setAbt(String abt) {
            this.abt = abt;
        }

        /**
         * 唯一标识
         *
         * @param sid
         */
        public void setSid(String sid) {
            this.sid = sid;
        }

        /**
         * @return imei
         */
        public String getImei() {
            return imei;
        }

        /**
         * 设备唯一标识码
         *
         * @param imei
         */
        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * android系统版本
         *
         * @return asv
         */
        public String getAsv() {
            return asv;
        }

        public void setAsv(String asv) {
            this.asv = asv;
        }

        /**
         * 手机型号
         *
         * @return asm
         */
        public String getAsm() {
            return asm;
        }

        public void setAsm(String asm) {
            this.asm = asm;
        }

        public String getLoid() {
            return loid;
        }

        public void setLoid(String loid) {
            this.loid = loid;
        }

        public String getLgit() {
            return lgit;
        }

        public void setLgit(String lgit) {
            this.lgit = lgit;
        }

        public String getLait() {
            return lait;
        }

        public void setLait(String lait) {
            this.lait = lait;
        }

        public String getLoaddr() {
            return loaddr;
        }

        public void setLoaddr(String loaddr) {
            this.loaddr = loaddr;
        }

        public String getLoprov() {
            return loprov;
        }

        public void setLoprov(String loprov) {
            this.loprov = loprov;
        }

        public String getLocity() {
            return locity;
        }

        public void setLocity(String locity) {
            this.locity = locity;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }
    }
}
