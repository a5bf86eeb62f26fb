package car.wuba.saas.router.core.intercept;

import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.RouterLoader;
import car.wuba.saas.router.log.RouterLogger;
import car.wuba.saas.router.service.IService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;

/**
 * Last step: calls the action on a new service object at once, with the JSON if it takes a
 * parameter, and hands back its Observable; a failure to call or a throw is a code 4 result.
 */
public class CallInterceptor implements Interceptor {

    @Override
    @SuppressWarnings("unchecked")
    public Observable<RouterResult> intercept(Chain chain) {
        RouterRequest request = chain.getRequest();
        // The steps before this one have already checked the provider, service and action, so the
        // lookup here is expected to succeed.
        Class<? extends IService> service = RouterLoader.getService(request.getProvider(), request.getService());
        Throwable error;
        try {
            Method method = RouterLoader.getMethod(service, request.getMethod());
            // A fresh service object is made for every call. A missing or inaccessible no-arg
            // constructor is caught below and becomes a failure result.
            IService target = service.getDeclaredConstructor().newInstance();
            // An action with no parameters is called bare. Any other action gets the route's
            // params as its one argument.
            Object result = method.getParameterTypes().length == 0
                    ? method.invoke(target) : method.invoke(target, request.getParams());
            if (result != null) {
                return (Observable<RouterResult>) result;
            }
            // A null return is turned into a failure instead of being handed on.
            error = new NullPointerException("no result");
        } catch (InvocationTargetException e) {
            // Reports what the action itself threw, not the reflection wrapper around it.
            error = e.getCause();
        } catch (Exception e) {
            error = e;
        }
        RouterLogger.log("failed: " + request.getFullUrl() + " " + error);
        // String.valueOf turns a null message into the text "null".
        return Observable.just(new RouterResult(RouterResult.CODE_FAIL, String.valueOf(error.getMessage())));
    }
}
