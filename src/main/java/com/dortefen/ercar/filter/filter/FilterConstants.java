/*
 * Holds the string keys shared by the filter classes, plus one Boolean and an enum. Most constants
 * name Bundle entries passed between the filter controller, FilterProfession and
 * FilterTabViewDispatch. The lowercase ones name fields inside sub-filter maps or request
 * parameters. A sender and its reader must use the same constant, because a Bundle lookup under
 * any other key finds nothing.
 */
package com.dortefen.ercar.filter.filter;

public class FilterConstants {
    /**
     * In FilterProfession the value under this key is a HashMap of param key to value. The
     * controller callback overwrites it with the cleaned selection before the Bundle reaches the
     * listener.
     */
    public static final String FILTER_SELECT_PARMS = "FILTER_SELECT_PARMS";//当前筛选选择的所有参数
    /**
     * Read as a String in the controller callback; only a non-empty value is forwarded to
     * FilterViewDispatch.setAreaPid.
     */
    public static final String FILTER_SQL_AREA_PID = "FILTER_SQL_AREA_PID";//某个筛选项的父级
    public static final String FILTER_SUB_PARAMS = "FILTER_SUB_PARAMS";
    /**
     * The lowercase keys from here on are field names inside maps, not Bundle keys, so their text
     * must match the data they read.
     */
    public static final String FILTER_SUB_SUBMAP = "submap";//多级筛选Map，MAP中会取出value也就是请求参数进行更新

    public static final String FILTER_SUB_SELECT_NAME = "text";//请求参数名称比如分类 筛选适用subviewfullname
    public static final String FILTER_SUB_SELECT_VALUE = "value";//请求参数的值比如服装分类对应的id
    public static final String FILTER_SUB_SELECT_TYPE = "type";//表示是single还是multi
    public static final String FILTER_SUB_BUNDLE = "FILTER_SUB_BUNDLE";
    public static final String FILTER_SUB_ITEM_VALUE = "paramname";//请求参数名称比如服装分类key
    public static final String FILTER_SUB_ITEM_NAME = "itemname";//筛选项的属性名服装分类
    public static final String FILTER_SUB_FLAG = "flag";//筛选项的id
    public static final String FILTER_SUB_ISSELECT = "isselect";//是否可选比如分类用子列表就为false多选true
    public static final String FILTER_SUB_CMCSPID = "cmcspid";//城市id
    public static final String FILTER_SEARCH_SOURCE = "search";//搜索来源
    public static final String FILTER_SELECT_KEY = "FILTER_SELECT_KEY";//001地址0012筛选进行区分
    public static final String FILTER_SELECT_MAP_PARMS = "FILTER_SELECT_MAP_PARMS";//筛选点击后更新列表
    public static final String FILTER_SELECT_TEXT = "FILTER_SELECT_TEXT";//选择的文本用来进行日志的记录
    public static final String FILTER_SELECT_TEXT_RAW = "FILTER_SELECT_TEXT_RAW";//选择的文本用来进行日志的记录,筛选所有属性
    public static final String FILTER_SELECT_PARMS_TXT = "FILTER_SELECT_PARMS_TXT";//当前重置筛选的的文本值
    public static final String FILTER_CHILD_SELECT_PARAMS = "FILTER_CHILD_SELECT_PARAMS";//当前筛选项---日志上传成-并
    public static final String FILTER_SOURCE_TYPE = "FILTER_SOURCE_TYPE";//当前筛选项来源
    public static final String FILTER_PREVIOUS_TO_NEXT_ITEM_TOTAL_NAME = "FILTER_PREVIOUS_TO_NEXT_ITEM_TOTAL_NAME";//页面与页面之间传递，当前选择的值
    public static final String FILTER_ONLY_SHOW_AREA = "FILTER_ONLY_SHOW_AREA";//重置列表没有外层的分组可用于三级联动
    public static final String FILTER_ID_RANGE = "0";//出生年代用于区分区间显示
    public static final String FILTER_BTN_POS = "FILTER_BTN_POS";//筛选按钮位置索引
    /**
     * Read as a String in the controller callback; only a non-empty value is forwarded to
     * setAreaRoute.
     */
    public static final String FILTER_ROUTE = "FILTER_ROUTE";//区域搜索路由筛选
    /**
     * The value is an ArrayList of param keys. FilterTabViewDispatch fills it from the keys of a
     * removal map.
     */
    public static final String FILTER_AREA_REMOVE_KEY = "FILTER_AREA_REMOVE_KEY";//区域搜索清除属性Key
    /**
     * FilterTabViewDispatch sets this to true on both its remove and its update Bundles.
     */
    public static final String FILTER_SELECT_REMOVE_KEY = "FILTER_SELECT_REMOVE_KEY";
    public static final String BROWSING_HISTORY_DATA = "browsing_history_data";//存放浏览历史的数组
    public static final String FILTER_EXTRA_PARAM = "extra_param";//自定义参数
    public static final String FILTER_SELECT_BEAN = "FILTER_SELECT_BEAN";//存储选中数据
    public static final String FILTER_LIST_BEAN = "FILTER_LIST_BEAN";//选中后返回到列表
    public static final String FILTER_LIST_BEAN_BRAND = "FILTER_LIST_BEAN_BRAND";//重置侧滑选中后返回到列表
    public static final String FILTER_ALL_BEAN = "FILTER_ALL_BEAN";//存放所有排序项
    public static final String FILTER_SELECT_POINT_TYPE = "FILTER_SELECT_POINT_TYPE";//筛选逻辑区分点对点
    public static final String FILTER_DUIJJ_BIZ_ID = "FILTER_DUIJJ_BIZ_ID";//对接交易发布运费参数
    public static final String FILTER_DUIJJ_BIZ_NAME = "FILTER_DUIJJ_BIZ_NAME";//对接交易运费参数显示
    public static final String FILTER_DUIJJ_AREA_ID = "FILTER_DUIJJ_AREA_ID";//默认回显区域ID
    public static final String FILTER_AREA_DATA = "FILTER_AREA_DATA";//用于排序区选择Bean存储
    /**
     * filterCascadeBundle stores a shallow clone of the caller's map here, so later edits to that
     * map do not reach the Bundle.
     */
    public static final String FILTER_CASCADE_PARMS = "FILTER_CASCADE_PARMS";//级联筛选自定义参数
    public static final String FILTER_SELECT_ACTION = "FILTER_SELECT_ACTION";
    public static final String FILTER_FILTERPARMS_KEY = "filterParams";//发布赛道参数
    public static final String FILTER_LOG_SORT = "FILTER_LOG_SORT";//存储排序日志
    public static final String FILTER_LOG_TAB_KEY = "FILTER_LOG_TAB_KEY";//存储标签
    public static final String FILTER_FULL_PATH = "FILTER_FULL_PATH";
    /**
     * Read in the FilterProfession constructor; filterCascadeBundle writes the category name under
     * this key.
     */
    public static final String FILTER_LOG_LISTNAME = "FILTER_LOG_LISTNAME";//存储列表名
    /**
     * filterCascadeBundle writes the url here and the log list name under the next key.
     */
    public static final String FILTER_CASCADE_URL = "FILTER_CASCADE_URL";//存储url
    public static final String FILTER_CASCADE_LISTNAME = "FILTER_CASCADE_LISTNAME";//存储列表名
    /**
     * Boxed Boolean rather than a primitive, unlike the String keys around it.
     */
    public static final Boolean BROWSING_HISTORY = false;
    /**
     * FilterTabViewDispatch sets this to true on every remove and update Bundle it sends.
     */
    public static final String FILTER_LOG_SAVE_MORE = "FILTER_LOG_SAVE_MORE";//存储更多跳转参数
    public static final String FILTER_LOG_SAVE_ORDER = "FILTER_LOG_SAVE_ORDER";//保存列表排序逻辑

    /**
     * Seven values, one per kind of filter source.
     */
    public enum SOURCE_TYPE {//隐藏筛选项使用不同Controller
        AREA,//地域搜索
        CONDITIONS,//筛选
        MORE,//更多
        SORT,//排序
        INDEXICON,//检索抽屉
        SIDESLIPBRAND,//侧滑品牌
        SIDESLIPMORE,//侧滑更多
    }

}
