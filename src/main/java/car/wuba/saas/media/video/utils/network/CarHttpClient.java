/*
 * Every getInstance call returns a new client; none is cached.
 */
package car.wuba.saas.media.video.utils.network;

public class CarHttpClient extends CarAsyncHttpClient {

    public static CarHttpClient getInstance() {
        return new CarHttpClient();
    }

    private CarHttpClient() {
    }
}
