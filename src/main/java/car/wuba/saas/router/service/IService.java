package car.wuba.saas.router.service;

/**
 * A class of router actions: its methods marked with Action take the route's JSON (or nothing) and
 * return an Observable of RouterResult. Made anew for each call, so it needs a public no-arg constructor.
 */
public interface IService {
}
