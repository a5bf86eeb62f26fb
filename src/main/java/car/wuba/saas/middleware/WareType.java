package car.wuba.saas.middleware;

/**
 * Kind of page whose actions a screen result is meant for.
 */
public enum WareType {
    _HYBRID,
    _REACT
}
