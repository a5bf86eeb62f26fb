package car.wuba.saas.media.video.common;

/**
 * 路由常量
 */

public class RouterConstants {
    public static final String ROUTER_SCHEMA = "CarRouter:";
    public static final String MEDIA_ROUTER = ROUTER_SCHEMA + "//mainProvider/mediaServiceImp";
    public static final String MAIN_PROVIDER = "mainProvider";

    public static final String ON_SELECT_PIC_SUCCESS_ACTION = "onSelectPicSuccess";
    public static final String ON_UOLOAD_SUCCESS_ACTION = "onUploadSuccess";
}
