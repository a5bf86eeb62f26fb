/*
 * Turns a callback class carrying the MediaService annotation into a provider route entry keyed by
 * the annotation's path. It returns null when the annotation is absent or its path is the literal
 * "undefined", and ServiceRegister.init drops those classes.
 */
package car.wuba.saas.media.router;

import car.wuba.saas.media.router.annotation.MediaService;
import car.wuba.saas.media.router.bean.MediaRouteEntity;
import car.wuba.saas.media.router.bean.MediaRouteType;
import car.wuba.saas.media.router.interfaces.IMediaCallBack;

public class MediaRouteParser {

    /**
     * 从带MediaService注解的类中解析出provider的route entity
     */
    public static MediaRouteEntity getPathFromService(Class<? extends IMediaCallBack> service) {

        MediaRouteEntity mediaRouteEntity = null;

        if(MediaUtils.isHasAnnotation(service,MediaService.class)){

            MediaService mediaService = service.getAnnotation(MediaService.class);
            if (!"undefined".equals(mediaService.path())) {
                mediaRouteEntity =  new MediaRouteEntity(service, mediaService.path(), MediaRouteType.PROVIDER);
            }
        }

        return mediaRouteEntity;
    }

}
