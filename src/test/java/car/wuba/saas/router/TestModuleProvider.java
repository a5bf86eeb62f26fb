package car.wuba.saas.router;

import car.wuba.saas.router.annotation.Action;
import car.wuba.saas.router.annotation.Provider;
import car.wuba.saas.router.annotation.Service;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.provider.IProvider;
import car.wuba.saas.router.service.IService;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/** A module provider for the router tests, listed in META-INF/services like a module's. */
@Provider(key = "testProvider")
public class TestModuleProvider implements IProvider {

    @Override
    public List<Class<? extends IService>> registerServices() {
        return Collections.<Class<? extends IService>>singletonList(EchoService.class);
    }

    @Service(key = "echoService")
    public static class EchoService implements IService {
        static String lastJson;

        @Action(key = "echo")
        public Observable<RouterResult> reply(String json) {
            lastJson = json;
            return Observable.just(new RouterResult(1, json));
        }

        /** answers on another thread, after the route has returned */
        @Action(key = "later")
        public Observable<RouterResult> later() {
            return Observable.fromCallable(() -> new RouterResult(1, Thread.currentThread().getName()))
                    .subscribeOn(Schedulers.io());
        }

        @Action(key = "boom")
        public Observable<RouterResult> boom(String json) {
            throw new IllegalStateException("boom " + json);
        }

        public Observable<RouterResult> hidden() {
            return Observable.just(new RouterResult(1, "hidden"));
        }
    }
}
