/*
 * Keeps a path-to-route table and a cache of callback instances. init walks every IMediaProvider
 * found by ServiceLoader, gathers the classes each one registers, and stores a route for each
 * class whose annotation yields a path. getClassImp then turns a path into its route and returns
 * one shared instance per class, built with the public no-argument constructor on first request.
 * init has to run before any lookup, or every lookup returns null.
 */
package car.wuba.saas.media.router;

import android.util.Log;

import car.wuba.saas.media.router.bean.MediaRouteEntity;
import car.wuba.saas.media.router.interfaces.IMediaCallBack;
import car.wuba.saas.media.router.interfaces.IMediaProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 服务注册管理类
 */
public class ServiceRegister {
    private static String TAG = "ServiceRegister";
    /**
     * Providers are only instantiated when init iterates this loader.
     */
    private static ServiceLoader<IMediaProvider> loader = ServiceLoader.load(IMediaProvider.class);

    //服务信息表
    static Map<String, MediaRouteEntity> routeEntityMap = new HashMap<>();

    //服务实例
    static Map<Class, IMediaCallBack> serviceImpMap = new HashMap<>();

    public static void init() {
        List<Class<? extends IMediaCallBack>> classList = new ArrayList<>();
        // Services from every provider are collected into classList.
        for (IMediaProvider iMediaProvider : loader) {
            List<Class<? extends IMediaCallBack>> services = iMediaProvider.registerServices();
            if (services != null) {
                classList.addAll(services);
            }
        }

        for (Class<? extends IMediaCallBack> aClass : classList) {
            MediaRouteEntity mediaRouteEntity = MediaRouteParser.getPathFromService(aClass);
            if (mediaRouteEntity != null) {
                // A later class with the same path replaces the earlier entry.
                routeEntityMap.put(mediaRouteEntity.getPath(), mediaRouteEntity);
            }
        }
    }

    /**
     * 根据path值获取服务实例
     */
    public static synchronized Object getClassImp(String path) {
        Object service = null;

        try {

            MediaRouteEntity mediaRouteEntity = routeEntityMap.get(path);

            if (mediaRouteEntity == null) {
                // Throwing here jumps to the outer catch, which logs the missing path as the
                // message.
                throw new Exception(path);
            }

            switch (mediaRouteEntity.getType()) {
                case PROVIDER:
                    Class<?> destination = mediaRouteEntity.getDestination();
                    IMediaCallBack instance = serviceImpMap.get(destination);

                    if (null == instance) {
                        try {
                            // A failed construction leaves service null and caches nothing, so the
                            // next call for the same path tries again.
                            instance = (IMediaCallBack) destination.getConstructor().newInstance();
                            serviceImpMap.put(destination, instance);
                            service = instance;

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        service = instance;
                    }

                    break;
            }

        } catch (Exception ex) {
            Log.d(TAG, "getService method exception:" + ex.getMessage());
            ex.printStackTrace();
        } catch (Throwable throwable) {
        }

        return service;
    }
}
