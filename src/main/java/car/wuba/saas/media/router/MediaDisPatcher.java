/*
 * Routes a media request bean either to a screen or to a registered callback service. dispatch
 * checks the bean's runtime subtype: a car picture bean opens the web picture selector, a query
 * bean opens the local media manager, and any other subtype does nothing. callBackDispatch asks
 * ServiceRegister for the implementation registered under the bean's path and passes the bean to
 * it, so ServiceRegister.init must have run first.
 */
package car.wuba.saas.media.router;

import android.app.Activity;

import car.wuba.saas.media.router.bean.MediaRouterBean;
import car.wuba.saas.media.router.interfaces.IMediaCallBack;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.view.activity.MediaManagerActivity;
import car.wuba.saas.media.video.view.activity.MediaWebPicSelectorActivity;

public class MediaDisPatcher {

    private MediaDisPatcher() {
    }

    public static MediaDisPatcher getInstance() {
        return MediaDisPatcherHolder.mInstance;
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call, and class initialisation keeps that single creation thread-safe.
     */
    private static class MediaDisPatcherHolder {
        public static MediaDisPatcher mInstance = new MediaDisPatcher();
    }


    public void dispatch(Activity activity, MediaRouterBean mediaRouterBean) {

        if (mediaRouterBean instanceof MediaCarPicBean) {
            //照片库页面
            MediaWebPicSelectorActivity.gotoHybirdThis(activity, (MediaCarPicBean) mediaRouterBean);
        } else if (mediaRouterBean instanceof MediaQueryBean) {
            //本地相册
            MediaManagerActivity.gotoHybirdThis(activity, (MediaQueryBean) mediaRouterBean);
        }
    }

    public void callBackDispatch(MediaRouterBean mediaRouterBean) {
        // An unknown path makes getClassImp return null, so the call below throws; that error, or
        // a failed cast, is only printed and the caller gets no signal.
        try {
            IMediaCallBack iMediaCallBack = (IMediaCallBack) ServiceRegister.getClassImp(mediaRouterBean.getPath());
            iMediaCallBack.mediaCallBack(mediaRouterBean);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
