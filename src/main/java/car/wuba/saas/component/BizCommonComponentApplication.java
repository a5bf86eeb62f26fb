/*
 * Plugs this module into the host's IApplication lifecycle so that, at main-process startup, the
 * hybrid bridge and React Native layers receive this module's action classes. onMainProcessInit
 * hands Class objects to the instances returned by HBActionManager.getInstance() and
 * RNActionManager.getInstance() through fluent chains. Each chain relies on every add call
 * returning the object the next call is made on. No other callback here does any work, so this
 * module registers nothing in sub-processes or sub-threads.
 */
package car.wuba.saas.component;

import android.app.Application;
import android.content.res.Configuration;

import car.wuba.saas.component.actions.hb_action.impls.HbBuryAction;
import car.wuba.saas.component.actions.hb_action.impls.HbCertifyListAction;
import car.wuba.saas.component.actions.hb_action.impls.HbClosePageAction;
import car.wuba.saas.component.actions.hb_action.impls.HbEventSubscribeAction;
import car.wuba.saas.component.actions.hb_action.impls.HbGetCityInfoAction;
import car.wuba.saas.component.actions.hb_action.impls.HbGetDeviceAppInfoAction;
import car.wuba.saas.component.actions.hb_action.impls.HbGetPostDataAction;
import car.wuba.saas.component.actions.hb_action.impls.HbGetSignAction;
import car.wuba.saas.component.actions.hb_action.impls.HbGetUserInfoAction;
import car.wuba.saas.component.actions.hb_action.impls.HbLoadDefaultOptNewAction;
import car.wuba.saas.component.actions.hb_action.impls.HbPayAction;
import car.wuba.saas.component.actions.hb_action.impls.HbPhotoSelectAction;
import car.wuba.saas.component.actions.hb_action.impls.HbPhotoSelectUploadAction;
import car.wuba.saas.component.actions.hb_action.impls.HbPullEndNotifyAction;
import car.wuba.saas.component.actions.hb_action.impls.HbScreenCaptureAction;
import car.wuba.saas.component.actions.hb_action.impls.HbSelectDataAction;
import car.wuba.saas.component.actions.hb_action.impls.HbSetBackBtnAction;
import car.wuba.saas.component.actions.hb_action.impls.HbSetLeftBtnAction;
import car.wuba.saas.component.actions.hb_action.impls.HbSetPullRefreshAction;
import car.wuba.saas.component.actions.hb_action.impls.HbSetRightBtnAction;
import car.wuba.saas.component.actions.hb_action.impls.HbSetTitleAction;
import car.wuba.saas.component.actions.hb_action.impls.HbShowDialogAction;
import car.wuba.saas.component.actions.hb_action.impls.HbShowNewDialogAction;
import car.wuba.saas.component.actions.hb_action.impls.HbbackAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridCallAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridDeleteDraftAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridExitAppAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridFinishActivityAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridImageUploadAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridLoadDataAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridLoadUserInfoAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridLoginStateAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridMultiAnalyticsAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridNativeRequestAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridOpenchromeAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridRouterAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridSDKPayAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridSDKRechargeAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridSaveDataAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridSaveDraftAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridSendSMSAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridShareAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridShowComponentAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridSimpleAnalyticsAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridStartActivityAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridToDraftPageAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridToNativePageAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridToRNPageAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridToWebPageAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridToWebPageNewAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridVINCodeAction;
import car.wuba.saas.component.actions.hb_action.impls.HybridVideoUploadAction;
import car.wuba.saas.component.actions.rn_action.impls.RNGetSignAction;
import car.wuba.saas.component.actions.rn_action.impls.RNLoadingAction;
import car.wuba.saas.component.actions.rn_action.impls.RNPayAction;
import car.wuba.saas.component.actions.rn_action.impls.RNSelectDataAction;
import car.wuba.saas.component.actions.rn_action.impls.RNToWebPageAction;
import car.wuba.saas.hybrid.manager.HBActionManager;
import car.wuba.saas.rn.rn_action.RNActionManager;
import car.wuba.saas.spi.IApplication;

/**
 * Component entry point that registers this module's hybrid bridge and RN actions; all other lifecycle
 * callbacks are deliberately empty.
 */
public class BizCommonComponentApplication implements IApplication {

    /**
     * Does nothing; all registration happens in onMainProcessInit.
     */
    @Override
    public void attachBaseContext(Application baseContext) {

    }

    /**
     * Hands over Class objects rather than instances, leaving the creation of each action to the
     * managers.
     */
    @Override
    public void onMainProcessInit(Application application) {
        // HbGetPostDataAction appears twice in this chain, so the manager receives it twice; what
        // a repeat does depends on HBActionManager. The chain is closed by the lone semicolon
        // after the last call.
        HBActionManager.getInstance()
                .addHBActionClass(HybridCallAction.class)//hybrid打电话
                .addHBActionClass(HybridExitAppAction.class)//H5唤起app退出
                .addHBActionClass(HybridFinishActivityAction.class)//H5唤起app关闭
                .addHBActionClass(HybridLoadDataAction.class)//hybrid加载H5回调
                .addHBActionClass(HybridLoadUserInfoAction.class)//H5获取用户信息
                .addHBActionClass(HybridLoginStateAction.class)//H5获取登录状态
                .addHBActionClass(HybridMultiAnalyticsAction.class)//H5数据埋点
                .addHBActionClass(HybridNativeRequestAction.class)//H5 发送请求至 app
                .addHBActionClass(HybridOpenchromeAction.class)//H5 打开浏览器
                .addHBActionClass(HybridRouterAction.class)//H5 跳转
                .addHBActionClass(HybridSaveDataAction.class)//H5缓存
                .addHBActionClass(HybridSDKPayAction.class)//H5支付
                .addHBActionClass(HybridSDKRechargeAction.class)//H5充值
                .addHBActionClass(HybridSendSMSAction.class)//H5发送短信接口
                .addHBActionClass(HybridShareAction.class)//H5分享
                .addHBActionClass(HybridShowComponentAction.class)
                .addHBActionClass(HybridSimpleAnalyticsAction.class)//H5数据埋点
                .addHBActionClass(HybridStartActivityAction.class)
                .addHBActionClass(HybridToWebPageNewAction.class)//H5由A跳转新的Hybrid页面
                .addHBActionClass(HybridToWebPageAction.class)//H5由A跳转新的Hybrid页面
                .addHBActionClass(HbPullEndNotifyAction.class)//HB下拉刷新
                .addHBActionClass(HbShowDialogAction.class)//HB展示弹窗
                .addHBActionClass(HbSetTitleAction.class)//HB设置标题
                .addHBActionClass(HbPayAction.class)//HB支付
                .addHBActionClass(HbSetPullRefreshAction.class)//HB下拉
                .addHBActionClass(HbGetCityInfoAction.class)//HB获取城市信息
                .addHBActionClass(HbBuryAction.class)//HB埋点
                .addHBActionClass(HbClosePageAction.class)//HB关闭页面
                .addHBActionClass(HbSetRightBtnAction.class)//HB设置右边按钮方法
                .addHBActionClass(HbEventSubscribeAction.class)//初始化订阅方法
                .addHBActionClass(HbScreenCaptureAction.class) //HB截屏
                .addHBActionClass(HbSetLeftBtnAction.class)//HB左侧点击事件
                .addHBActionClass(HybridToRNPageAction.class)//H5 页面跳转RN
                .addHBActionClass(HybridToNativePageAction.class)//H5 页面跳转NATIVE
                .addHBActionClass(HbGetUserInfoAction.class)//HB获取用户信息
                .addHBActionClass(HbGetDeviceAppInfoAction.class) //HB   获取设备信息
                .addHBActionClass(HbSetBackBtnAction.class) //HB   设置返回按钮
                .addHBActionClass(HbSelectDataAction.class) //HB 选择数据
                .addHBActionClass(HbCertifyListAction.class)//HB 选择认证的图片
                .addHBActionClass(HbPhotoSelectUploadAction.class) //HB 选择图片上传服务器
                .addHBActionClass(HbPhotoSelectAction.class) //HB 选择图片
                .addHBActionClass(HbbackAction.class) //HB 返回按钮
                .addHBActionClass(HbGetSignAction.class) //HB 签名接口
                .addHBActionClass(HbGetPostDataAction.class) //HB H5 Post 请求接口
                .addHBActionClass(HybridVideoUploadAction.class) //H5 通知 视频上传
                .addHBActionClass(HybridSaveDraftAction.class)   //H5 存草稿
                .addHBActionClass(HybridDeleteDraftAction.class) //H5 删除草稿
                .addHBActionClass(HybridImageUploadAction.class) //H5 通知app上传图片

                .addHBActionClass(HybridToDraftPageAction.class)  //H5 跳转草稿箱方法
                .addHBActionClass(HbShowNewDialogAction.class)   //H5新通用弹窗
                .addHBActionClass(HybridVINCodeAction.class)      //H5调用车架号拍摄拍照
                .addHBActionClass(HbGetPostDataAction.class)
                .addHBActionClass(HbLoadDefaultOptNewAction.class) //HB 标题、按钮与下拉设置
        ;
        // The same module's actions for RN pages (RNRequestManager finds them by protocol).
        RNActionManager.getInstance()
                .addRNActionClass(RNGetSignAction.class)    //RN 签名接口
                .addRNActionClass(RNLoadingAction.class)    //RN 加载框
                .addRNActionClass(RNPayAction.class)        //RN 支付
                .addRNActionClass(RNSelectDataAction.class) //RN 选择数据
                .addRNActionClass(RNToWebPageAction.class); //RN 跳转Hybrid页面
    }

    /**
     * Does nothing on configuration changes, so registrations are neither repeated nor altered.
     */
    @Override
    public void onConfigurationChanged(Application max, Configuration configuration) {

    }

    /**
     * Releases nothing when memory runs low.
     */
    @Override
    public void onLowMemory(Application max) {

    }

    /**
     * The trim level is ignored; no level leads to any work here.
     */
    @Override
    public void onTrimMemory(Application max, int level) {

    }

    /**
     * Nothing registered in onMainProcessInit is removed here.
     */
    @Override
    public void onDestroy(Application max) {

    }

    /**
     * Empty, so this module registers none of its actions in a sub-process; only onMainProcessInit
     * does that.
     */
    @Override
    public void onSubProcessInit(Application max) {

    }

    /**
     * Likewise registers nothing when a sub-thread is initialized.
     */
    @Override
    public void onSubThreadInit(Application max) {

    }
}
