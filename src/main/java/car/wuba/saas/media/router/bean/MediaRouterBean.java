package car.wuba.saas.media.router.bean;

import java.io.Serializable;

/**
 * Base of the beans the media pages are opened with and answer through; path names the callback service.
 */
public class MediaRouterBean implements Serializable {
    /**
     * Null until set. Subclass fields must also be Serializable for the bean to travel in an
     * Intent.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
