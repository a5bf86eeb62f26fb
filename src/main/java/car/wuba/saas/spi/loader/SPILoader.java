package car.wuba.saas.spi.loader;

import java.util.ServiceLoader;

/**
 * Hands out the ServiceLoader of one service type.
 */
public interface SPILoader<T> {

    /**
     * A ServiceLoader is not safe to iterate from several threads at once.
     */
    ServiceLoader<T> getServiceLoader();
}
