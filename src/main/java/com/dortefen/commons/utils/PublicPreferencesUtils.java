/*
 * Gives the app static, typed accessors for named entries in the shared preference file; each one
 * pairs a fixed key with the string, boolean or long reader or writer. Every accessor forwards to
 * the provider's proxy together with the stored application context, so setApplicationContext has
 * to run before any accessor is used. String getters default to an empty string, so a missing
 * entry and one saved as null both read back as "" rather than null. The proxy decides per process
 * whether the value is read directly or through the content provider.
 */
package com.dortefen.commons.utils;

import android.content.Context;

public class PublicPreferencesUtils {
    private static final String TAG = "PublicPreferencesUtils";
    /**
     * This context is passed to every proxy call. While it is null, calls in the provider's own
     * process throw NullPointerException from getSharedPreferences. Calls in other processes fail
     * inside the proxy's catch instead, so saves are dropped and reads return defaults.
     */
    private static Context mApplicationContext;
    /**
     * 真实的 IMEI
     */
    private static final String REAL_IMEI = "real_imei";
    public static final String LOCATION_BUSINESSAREA_ID = "location_businessarea_id";// 定位商圈id
    public static final String LOCATION_TEXT = "location_text";
    public static final String DEVICE_ID = "device_id";

    public static final String KEY_LAUNCH_PICTURE = "launch_pictrue";
    public static final String KEY_HISTORY_NAME = "history_name";
    public static final String KEY_CAR_LIST_STYLE = "car_list_style";
    public static final String KEY_CAR_LIST_STYLE_ORIGINAL = "car_list_style_original";
    public static final String KEY_LIST_STYLE_TIPS_SHOWN = "car_list_style_tips";

    /**
     * getLat and getLon pass the literals "lat" and "lon", which equal these values, so either
     * form addresses the same entry.
     */
    public static final String SP_LAT = "lat";
    public static final String SP_LON = "lon";

    /**
     * KEY_CITY_NAME and KEY_CITY_ID hold the same text that saveCityName, getCityName, saveCityId
     * and getCityId pass, so callers using the constants reach those same entries.
     */
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_COMM_CITY = "comm_city";
    public static final String KEY_CITY_CANCEL_TIME = "city_cancel_time";
    public static final String KEY_HAS_COME_APP = "has_come_app";

    public static final String APK_FILE_CRC = "apk_file_crc";
    /**
     * The UUID accessors store under this key, which differs from REAL_IMEI, so the two values are
     * kept as separate entries.
     */
    public static final String UUID = "imei";
    private static final String UNI_IMEI = "uni_imei";


    /**
     * 设备的真实IMEI
     *
     * @param imei
     */
    public static void saveRealIMEI(String imei) {
        // Passing null removes the stored entry, since the proxy's string write treats null as a
        // removal; getRealIMEI then returns "".
        saveString(REAL_IMEI, imei);
    }

    public static String getRealIMEI() {
        // A missing or removed key yields the empty-string default, so callers test for "" and not
        // for null.
        return getString(REAL_IMEI, "");
    }

    /**
     * 设备的macAddress(无线网卡)
     *
     * @param mac
     */
    public static void saveMacAddress(String mac) {
        saveString("mac_address", mac);
    }

    public static String getMacAddress() {
        return getString("mac_address", "");
    }

    /**
     * 设备的ANDROIDID
     *
     * @param androidId
     */
    public static void saveAndroidId(String androidId) {
        saveString("android_id", androidId);
    }

    public static String getAndroidId() {
        return getString("android_id", "");
    }

    public static void saveClickId(String clickId) {
        saveString("CLICKID", clickId);
    }

    public static String getClickId() {
        return getString("CLICKID", "");
    }

    public static void saveGtId(String gtid) {
        saveString("GTID", gtid);
    }

    public static String getGtid() {
        return getString("GTID", "");
    }

    public static String getFormatSource() {
        return getString("source", "");
    }

    /**
     * 存储source
     *
     * @param format
     */
    public static void saveFormatSource(String format) {
        saveString("source", format);
    }

    public static String getOperateInfo() {
        return getString("operatejson", "");
    }

    public static void saveOperateInfo(String info) {
        saveString("operatejson", info);
    }

    /**
     * 用户定位到的地区
     *
     * @param city_id 用户定位到的地区
     */
    public static void saveLocationCityId(String city_id) {
        saveString("location_city_id", city_id);
    }

    public static String getLocationCityId() {
        return getString("location_city_id", "");
    }

    /**
     * 定位商圈名称
     *
     * @return
     */
    public static String getLocationBusinessName() {
        return getString("location_businessarea_name", "");
    }

    public static void saveLocationBusinessName(String businessareaName) {
        saveString("location_businessarea_name", businessareaName);
    }

    public static String getLocationText() {
        return getString(LOCATION_TEXT, "");
    }

    public static void saveLocationText(String text) {
        saveString(LOCATION_TEXT, text);
    }

    /**
     * 用户定位到的商圈ID
     *
     * @param businessarea_id 用户定位到的商圈ID
     */
    public static void saveLocationBusinessareaId(String businessarea_id) {
        saveString(LOCATION_BUSINESSAREA_ID, businessarea_id);
    }

    public static String getLocationBusinessareaId() {
        return getString(LOCATION_BUSINESSAREA_ID, "");
    }

    /**
     * 用户定位到的区域
     *
     * @param region_id 用户定位到的区域
     */
    public static void saveLocationRegionId(String region_id) {
        saveString("location_region_id", region_id);

    }

    /**
     * 定位到的区域
     */
    public static String getLocationRegionId() {
        return getString("location_region_id", "");
    }

    /**
     * 定位态
     */
    public static String getLocationState() {
        return getString("locationstate", "");
    }

    /**
     * 定位态
     */
    public static void saveLocationState(String wbState) {
        saveString("locationstate", wbState);
    }

    /**
     * 纬度
     */
    public static String getLat() {
        return getString("lat", "");
    }

    /**
     * 纬度
     */
    public static void saveLat(String wbState) {
        saveString("lat", wbState);
    }

    /**
     * 经度
     */
    public static String getLon() {
        return getString("lon", "");
    }

    /**
     * 经度
     */
    public static void saveLon(String wbState) {
        saveString("lon", wbState);
    }

    /**
     * 地图界面内新增列表, 选中位置与原始位置在合理范围内距离
     */
    public static String getMapDistance() {
        return getString("MAP_DISTANCE", "");
    }

    /**
     * 地图界面内新增列表, 选中位置与原始位置在合理范围内距离
     *
     * @param distance
     */
    public static void saveMapDistance(String distance) {
        // Stored as text; nothing here parses or checks it, so readers must convert it themselves.
        saveString("MAP_DISTANCE", distance);

    }

    /**
     * 跟地理位置相关的设置
     */
    public static void saveCityName(String value) {
        saveString("city_name", value);
    }

    /**
     * 获取城市名称
     */
    public static String getCityName() {
        return getString("city_name", "");
    }

    /**
     * 跟地理位置相关的设置
     */
    public static void saveCityId(String value) {
        saveString("city_id", value);
    }

    /**
     * 获取城市ID
     */
    public static String getCityId() {
        return getString("city_id", "");
    }

    /**
     * 是否有日志缓存
     *
     * @param hasLog 是否有缓存日志
     */
    public static void saveActionLogHasLog(boolean hasLog) {
        // Stored as a real boolean under this key. A later read in the provider's process that
        // finds another type here rewrites it as a boolean.
        saveBoolean("actionlog_haslog", hasLog);
    }

    public static boolean getActionLogHasLog() {
        // An entry that was never saved reads as false.
        return getBoolean("actionlog_haslog", false);
    }

    /**
     * 存储首页金融注册的action
     */
    public static void saveHomeFinanceRegisterAction(String value) {
        saveString("home_finance_registe_action", value);
    }

    /**
     * 获取首页金融注册的action
     */
    public static String getHomeFinanceRegisterAction() {
        return getString("home_finance_registe_action", "");
    }

    // -----公共城市选择参数-----//
    /**
     * 跟地理位置相关的设置
     */
    public static void saveCityDir(String value) {
        saveString("hybrid_city_dir", value);
    }

    /**
     * 获取城市拼音缩写
     */
    public static String getCityDir() {
        return getString("hybrid_city_dir", "");
    }

    /**
     * 当前城市是否为海外城市
     */
    public static void saveCityIsAbroad(boolean value) {
        saveBoolean("hybrid_city_isabroad", value);
    }

    /**
     * 获取当前城市是否为海外城市
     */
    public static boolean getCityIsAbroad() {
        // Reads false when no city has been marked as abroad.
        return getBoolean("hybrid_city_isabroad", false);
    }

    //-----公共城市选择参数结束-----//

    public static void saveUniqueId(String value) {
        saveString("wubaganji_uniqueid", value);
    }


    public static String getUniqueId() {
        return getString("wubaganji_uniqueid", "");
    }

    public static void saveDeviceId(String value) {
        saveString(DEVICE_ID, value);
    }

    public static String getDeviceId() {
        return getString(DEVICE_ID, "");
    }

    public static void saveUUID(String value) {
        saveString(UUID, value);
    }

    // 与IMEI相同直接读IMEI
    public static String getUUID() {
        return getString(UUID, "");
    }

    public static void saveUniImei(String value) {
        saveString(UNI_IMEI, value);
    }

    public static String getUniImei() {
        return getString(UNI_IMEI, "");
    }
    public static void saveXXZLDeviceId(String value) {
        saveString("XXZL_DeviceId", value);
    }

    public static String getXXZLDeviceId() {
        return getString("XXZL_DeviceId", "");
    }

    public static void saveXXZLSmartId(String value) {
        saveString("XXZL_SmartId", value);
    }

    public static String getXXZLSmartId() {
        return getString("XXZL_SmartId", "");
    }
    // DeviceFingerPrint 参数 cid
    public static void saveDeviceFingerPrintCId(String value) {
        saveString("DEVICE_FINGERPRINT_CID", value);
    }

    /**
     * 获得设备指纹信息
     */
    public static String getDeviceFingerprintCid() {
        return getString("DEVICE_FINGERPRINT_CID", "");
    }
    public static void saveXXZLSId(String value) {
        saveString("XXZL_SId", value);
    }

    public static String getXXZLSId() {
        return getString("XXZL_SId", "");
    }

    public static void saveDspSpm(String spm) {
        saveString("dsp_spm", spm);
    }

    public static String getDspSpm() {
        return getString("dsp_spm", "");
    }

    public static void saveDspSpmExpire(long expire) {
        // Stored as a long; getDspSpmExpire returns 0 when nothing was saved or the cross-process
        // read fails.
        saveLong("spm_expire", expire);
    }

    public static long getDspSpmExpire() {
        return getLong("spm_expire", 0);
    }

    public static void saveDspUtm(String utm) {
        saveString("dsp_utm", utm);
    }

    public static String getDspUtm() {
        return getString("dsp_utm", "");
    }

    public static void saveDspUtmExpire(long expire) {
        saveLong("utm_expire", expire);
    }

    public static long getDspUtmExpire() {
        return getLong("utm_expire", 0);
    }

    public static void saveLogOpeate(String value) {
        saveString("opeate", value);
    }

    public static String getLogOpeate() {
        return getString("opeate", "");
    }

    public static boolean isSingleActionlog() {
        // Reads false when unset; setSingleActionLog writes the same key.
        return getBoolean("actionlog_singled", false);
    }

    public static void setSingleActionLog(boolean value) {
        saveBoolean("actionlog_singled", value);
    }

    public static void saveFlutterEnable(boolean enable) {
        saveBoolean("flutter_enable", enable);
    }

    public static boolean isFlutterEnable() {
        // Unlike the other boolean flags here, a missing entry reads true, so the flag stays on
        // until false is saved.
        return getBoolean("flutter_enable", true);
    }

    /**
     * Key names grouped under one nested class; no accessor in this class reads or writes them.
     */
    public static final class MSAInformation {
        public static final String CODE = "msa_code";
        public static final String MSG = "msa_msg";
        public static final String UDID = "msa_udid";
        public static final String OAID = "msa_oaid";
        public static final String VAID = "msa_vaid";
        public static final String AAID = "msa_aaid";
    }

    /**
     * Every later accessor passes the context stored here to the proxy, so it should be set once,
     * early, and replacing it redirects all subsequent calls.
     */
    public static void setApplicationContext(Context context) {
        mApplicationContext = context;
    }

    /**
     * 存储字符串
     */
    public static void saveString(String key, String value) {
        // Public, so callers can store under keys that have no named accessor; the proxy ignores a
        // null or empty key.
        PublicPreferencesProvider.PublicPreferencesProviderProxy.saveString(mApplicationContext, key, value);

    }

    /**
     * The int, long and boolean writers are private, so outside code can store values directly
     * through this class only as strings.
     */
    private static void saveInt(String key, int value) {
        PublicPreferencesProvider.PublicPreferencesProviderProxy.saveInt(mApplicationContext, key, value);
    }

    private static void saveLong(String key, long value) {
        PublicPreferencesProvider.PublicPreferencesProviderProxy.saveLong(mApplicationContext, key, value);
    }

    private static void saveBoolean(String key, boolean value) {
        PublicPreferencesProvider.PublicPreferencesProviderProxy.saveBoolean(mApplicationContext, key, value);
    }

    public static String getString(String key, String defValue) {

        // If the key holds a non-string value, the same-process path throws ClassCastException,
        // while the cross-process path gets a null cursor and returns defValue.
        return PublicPreferencesProvider.PublicPreferencesProviderProxy.getString(mApplicationContext, key, defValue);
    }

    private static int getInt(String key, int defValue) {
        return PublicPreferencesProvider.PublicPreferencesProviderProxy.getInt(mApplicationContext, key, defValue);
    }

    private static long getLong(String key, long defValue) {
        return PublicPreferencesProvider.PublicPreferencesProviderProxy.getLong(mApplicationContext, key, defValue);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        // In the provider's process a mistyped entry is repaired into a boolean; across processes
        // a mistyped entry just returns defValue.
        return PublicPreferencesProvider.PublicPreferencesProviderProxy.getBoolean(mApplicationContext, key, defValue);
    }

    private static void remove(String key) {
        // Removal goes through the proxy, so an empty key is ignored and, in other processes, a
        // failing call is discarded.
        PublicPreferencesProvider.PublicPreferencesProviderProxy.remove(mApplicationContext, key);
    }
}
