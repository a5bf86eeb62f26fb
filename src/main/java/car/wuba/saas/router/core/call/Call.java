package car.wuba.saas.router.core.call;

import android.net.Uri;

import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.core.RouterProxy;

import rx.Observable;

/**
 * A sync route hands its result back; an async one (NamedRunnable) answers through the proxy's callback.
 */
public interface Call {

    Observable<RouterResult> call(RouterProxy routerProxy, Uri uri);

    interface NamedRunnable {
        /**
         * Returns nothing; the result goes only to the proxy's callback.
         */
        void call(RouterProxy routerProxy, Uri uri);
    }
}
