package car.wuba.saas.publish.router;

/**
 * Routes the publish module calls in other modules: the services and their action names.
 */
public interface PublishRouterParams {
    // 主模块：选图、Hybrid 发布页
    String PUBLISH_MAIN_SERVICE_URL = "CarRouter://mainProvider/mainForPublish";
    // 线索模块：城市选择
    String PUBLISH_CLUE_SERVICE_URL = "CarRouter://clueProvider/clueForPublish";
    // 发帖模块：发帖资格认证
    String PUBLISH_OLPOST_SERVICE_URL = "CarRouter://olpostProvider/olpostForPublish";

    /**
     * The values, not the constant names, are what is sent, so renaming a constant leaves the
     * route as it is, while changing a value changes it.
     */
    String STATRSELECTCITY = "startSelectCity";
    String STARTSELECTPIC = "startSelectPic";
    String STATRHYBRIDCOMMON = "startHybridCommon";
    String STARTHYBRIDTRUCK = "startHybridTruck";
    String STARTCERTIFY = "startCertify";
}
