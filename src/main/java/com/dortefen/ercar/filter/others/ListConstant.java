/*
 * Holds shared keys and values for the list screens: tab IDs, extra names for jumps between pages,
 * item type tags, fixed request strings, database column names with their projections, and enums
 * for load and list states. Nothing here has behaviour. Changing a string value changes it at
 * every place that uses the constant, so anything already stored or passed under the old text will
 * no longer match.
 */
package com.dortefen.ercar.filter.others;

public class ListConstant {
    /**
     * 二手房tab ID
     */
    public static final String ERSHOUFANG_TAB_ID = "12";
    /**
     * Tab ID kept as a string, like ERSHOUFANG_TAB_ID, so it must be compared with equals.
     */
    public static final String ZUFANG_TAB_ID = "8";

    public static final String DETAIL_PAGETYPE = "detail";
    /**
     * 详情标题
     */
    public static final String DETAIL_TITLE = "详情";
    /**
     * 默认数据url
     */
    public static final String KEY_DATA_URL = "data_url";
    /**
     * 默认title
     */
    public static final String KEY_TITLE = "title";

    /**
     * Item type tags are compared as exact, case-sensitive text, so "sdkAd" and "apiAd" must match
     * in case.
     */
    public final static String ITEM_TYPE_AD = "ad";

    public final static String ITEM_TYPE_SDKAD = "sdkAd";

    public final static String ITEM_TYPE_APIAD = "apiAd";

    public final static String ITEM_TYPE_RECOMENT = "recoment";//推荐

    public final static int PAGE_SIZE = 25;

    public final static String LIST_CLICK_POSITION = "list_click_position";

    /**
     * Column names shared by the meta and data tables. META_PROJECTION selects four columns and
     * DATA_PROJECTION seven; both start with the meta URL column, and TRAINLINE is in neither.
     * Code that reads cursor columns by position depends on this order.
     */
    public static final class ListDataDB {

        /**
         * meta数据url key
         */
        public static final String TABLE_COLUMN_META_URL = "METAURL";

        /**
         * meta数据json key
         */
        public static final String TABLE_COLUMN_META_JSON = "METAJSON";

        /**
         * 列表名称key
         */
        public static final String TABLE_COLUMN_LIST_NAME = "LISTNAME";
        /**
         * 列表数据url key
         */
        public static final String TABLE_COLUMN_DATA_URL = "DATAURL";

        /**
         * 列表数据json key
         */
        public static final String TABLE_COLUMN_DATA_JSON = "DATAJSON";

        /**
         * 创建时间key
         */
        public static final String TABLE_COLUMN_SYSTEM_TIME = "SYSTEMTIME";
        /**
         * 过滤值key
         */
        public static final String TABLE_COLUMN_FILTERPARAMS = "FILTERPARAMS";
        /**
         * 车线key
         */
        public static final String TABLE_COLUMN_TRAINLINE = "TRAINLINE";

        /**
         * 访问时间key
         */
        public static final String TABLE_COLUMN_VISITTIME = "VISITTIME";

        /**
         * 元数据列表声明
         */
        public static final String[] META_PROJECTION = {TABLE_COLUMN_META_URL,
                TABLE_COLUMN_META_JSON, TABLE_COLUMN_LIST_NAME, TABLE_COLUMN_SYSTEM_TIME,
        };
        /**
         * 列表数据列表声明
         */
        public static final String[] DATA_PROJECTION = {TABLE_COLUMN_META_URL, TABLE_COLUMN_DATA_JSON, TABLE_COLUMN_DATA_URL,
                TABLE_COLUMN_LIST_NAME, TABLE_COLUMN_SYSTEM_TIME, TABLE_COLUMN_FILTERPARAMS, TABLE_COLUMN_VISITTIME
        };
    }

    /**
     * 协议版本号
     */
    public static final String PROTOCAL_VERSION = "1";

    /**
     * Package-private enums, so only classes in this package can use pagetype and tabkey; their
     * constants are lower case, so name() returns them exactly as written.
     */
    enum pagetype {
        native_list,
        web_list
    }

    enum tabkey {
        all,
        near,
        map
    }

    /**
     * Fixed string values; APP_ID, like PROTOCAL_VERSION, is a number kept as text.
     */
    public static final String FORMAT = "json";
    public static final String APP_ID = "1";
    public static final String OS = "android";
    public static final String PAGETRANS_ACTION = "pagetrans";

    /**
     * Keys for page-jump extras. Every value is distinct and case-sensitive (note
     * "filterParams_flag" and "FRAGMENT_DATA"), so a sender and receiver must use the same
     * constant.
     */
    public static final String JUMP_CATEID_FLAG = "cateid_flag";
    public static final String JUMP_LISTNAME_FLAG = "listname_flag";
    public static final String JUMP_PARAMS_FLAG = "params_flag";
    public static final String JUMP_META_BEAN_FLAG = "meta_bean_flag";
    public static final String JUMP_META_ACTION_FLAG = "meta_action_flag";
    public static final String JUMP_META_FLAG = "meta_flag";
    public static final String JUMP_INTENT_DATA_FLAG = "jump_intent_data_flag";

    public static final String JUMP_INTENT_PROTOCOL_FLAG = "jump_intent_protocol_flag";
    public static final String JUMP_CATENAME_FLAG = "catename_flag";
    public static final String JUMP_LOCALNAME_FLAG = "localname_flag";
    public static final String JUMP_TAB_KEY_FLAG = "jump_tab_key_flag";
    public static final String JUMP_NSOURCE_FLAG = "nsource_flag";
    public static final String JUMP_HIDE_FILTER_FLAG = "hide_filter";
    public static final String FRAGMENT_DATA = "FRAGMENT_DATA";
    public static final String NEAR_MAP_PROMAT_HIDE = "near_map_promat_hide";
    public static final String MAP_ITEM_LAT = "map_item_lat";

    public static final String MAP_ITEM_LON = "map_item_lon";
    public static final String BROKER_INTENT_DATA_FLAG = "broker_tag";
    public static final String CITY_FULLPATH = "city_fullpath";
    public static final String TAG_SHORT_CUT_PROTOCOL = "tag_short_cut_protocol";
    public static final String JUMP_SEARCH_TYPE = "jump_search_type";
    public static final String JUMP_FILTER_PARAMS_FLAG = "filterParams_flag";

    /**
     * Public enums whose ordinals follow declaration order, so inserting a constant in the middle
     * shifts the ordinal of every later one.
     */
    public enum LoadType {INIT, FILTER, SEARCH}

    public enum LoadStatus {LOADING, ERROR, SUCCESSED}

    public enum ListStatus {CACHE, REFRESH, SIFT, SEARCH}

    public enum BrokerMode {MAP, LIST}
}
