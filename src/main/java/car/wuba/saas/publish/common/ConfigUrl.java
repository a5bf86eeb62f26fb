/*
 * Collects the publish module's server addresses as constants. Every endpoint except the image
 * upload is built by appending a path to BASE_URL, so changing that one constant moves them all
 * together.
 */
package car.wuba.saas.publish.common;

/**
 * Addresses of the publish server.
 */
public class ConfigUrl {
    /**
     * BASE_URL and the paths are compile-time constants, so the joined addresses are inlined into
     * the classes that use them, and those classes must be recompiled after a change here.
     */
    private static final String BASE_URL = "https://api.example";

    //发布类目配置 type=1 管理 / 2 发布
    public static final String CAR_CONFIG_URL = BASE_URL + "/publish/config";
    //发布前的资格认证
    public static final String COMMON_CERTIFY_URL = BASE_URL + "/publish/certify";
    //发帖人的联系方式
    public static final String GET_USER_INFO_URL = BASE_URL + "/publish/userinfo";
    //发布页顶部提示
    public static final String COMMON_PUBLISH_TOP_TIPS = BASE_URL + "/publish/toptips";
    //修改时读取帖子
    public static final String COMMON_MODIFY_URL = BASE_URL + "/publish/info";
    //二手车发布
    public static final String CAR_FABUNEW_URL = BASE_URL + "/publish/car";
    //客车、货车、工程车设备发布
    public static final String COMMON_PUBLISH_URL = BASE_URL + "/publish/common";
    //工程车配件发布
    public static final String ENGINEERING_VAN_PARTS_PUBLISH_URL = BASE_URL + "/publish/parts";
    //工程车维修保养发布
    public static final String ENGINEERING_VAN_MAINTENANCE_PUBLISH_URL = BASE_URL + "/publish/maintenance";
    //品牌、车系、车型
    public static final String BRAND_LIST_URL = BASE_URL + "/publish/brands";
    /**
     * Series and models follow brands as the next two steps named in the comment above: the series
     * of a brand, then the models of a series.
     */
    public static final String SERIES_LIST_URL = BASE_URL + "/publish/series";
    public static final String VEHICLE_TYPE_LIST_URL = BASE_URL + "/publish/models";
    //颜色、机型、配件名称等选项
    public static final String SELECT_LIST_URL = BASE_URL + "/publish/options";
    //省市
    public static final String PROVINCE_LIST_URL = BASE_URL + "/publish/provinces";
    //急售急求：剩余条数与发布
    public static final String QUICK_PUBLISH_COUNT_URL = BASE_URL + "/publish/quick/count";
    /**
     * Publishes the quick post itself; the count endpoint above is a separate call.
     */
    public static final String QUICK_PUBLISH_URL = BASE_URL + "/publish/quick";
    //联系方式验证
    public static final String CONTACT_AUTH_URL = BASE_URL + "/publish/contact/auth";
    //芝麻认证
    public static final String ZMRZ_URL = BASE_URL + "/publish/zmrz";
    //图片上传
    public static final String UPLOAD_IMAGE_URL = "https://files.example/publish/upload";
}
