package car.wuba.saas.media.router.interfaces;

import java.util.List;

/**
 * A module's list of media callback services, found through ServiceLoader.
 */
public interface IMediaProvider {
    /**
     * Returns classes rather than instances of the module's callback services.
     */
    List<Class<? extends IMediaCallBack>> registerServices();
}
