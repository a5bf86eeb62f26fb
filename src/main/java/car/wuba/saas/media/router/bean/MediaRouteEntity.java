package car.wuba.saas.media.router.bean;

/**
 * One registered media service: its class, the path it answers and how it was registered.
 */
public class MediaRouteEntity {
    private final Class<?> destination;
    private final String path;
    private final MediaRouteType type;

    /**
     * All fields are final, so an entity never changes after it is built.
     */
    public MediaRouteEntity(Class<?> destination, String path, MediaRouteType type) {
        this.destination = destination;
        this.path = path;
        this.type = type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getPath() {
        return path;
    }

    public MediaRouteType getType() {
        return type;
    }
}
