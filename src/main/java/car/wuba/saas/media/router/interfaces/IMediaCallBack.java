package car.wuba.saas.media.router.interfaces;

import car.wuba.saas.media.router.bean.MediaRouterBean;

/**
 * A service that receives the result bean of a media page.
 */
public interface IMediaCallBack {
    /**
     * The bean may be any MediaRouterBean subclass, such as MediaQueryBean or MediaCarPicBean.
     */
    void mediaCallBack(MediaRouterBean bean);
}
