package car.wuba.saas.media.router.bean;

/**
 * Kind of a registered media route; services found through a provider.
 */
public enum MediaRouteType {
    /**
     * The only kind, so every entity's type is PROVIDER.
     */
    PROVIDER
}
