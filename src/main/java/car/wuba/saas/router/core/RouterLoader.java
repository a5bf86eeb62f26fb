/*
 * Builds static routing tables from every provider in ProviderLoader.loader: provider key to
 * provider, and provider key to a map of service key to service class. Lookups first check the
 * provider, then the service within it, and getMethod then finds the Action method on the chosen
 * service class. init must run before any lookup succeeds, and clear empties both tables.
 */
package car.wuba.saas.router.core;

import android.text.TextUtils;

import car.wuba.saas.router.annotation.Action;
import car.wuba.saas.router.provider.IProvider;
import car.wuba.saas.router.provider.ProviderLoader;
import car.wuba.saas.router.service.IService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterLoader {
    /**
     * Only providers whose key is non-empty are stored here, and the first provider seen with a
     * given key is kept.
     */
    static Map<String, IProvider> providerMap = new HashMap<>();
    /**
     * A provider gets an entry here only if it registered at least one service.
     */
    static Map<String, Map<String, Class<? extends IService>>> routers = new HashMap<>();

    public static void init() {
        for (IProvider Provider : ProviderLoader.loader) {
            String providerKey = RouterParser.getKeyFromProvider(Provider);
            if (!TextUtils.isEmpty(providerKey) && !isHasProvider(providerKey)) {
                providerMap.put(providerKey, Provider);
            }
            List<Class<? extends IService>> serviceList = Provider.registerServices();
            if (null != serviceList && !serviceList.isEmpty()) {
                Map<String, Class<? extends IService>> serviceMap = new HashMap<>();
                for (Class<? extends IService> service : serviceList) {
                    String serviceKey = RouterParser.getKeyFromService(service);
                    // Two services with the same key leave only the later one in the map.
                    serviceMap.put(serviceKey, service);
                }
                if (!serviceMap.isEmpty()) {
                    routers.put(providerKey, serviceMap);
                }
            }
        }
    }

    public static boolean isHasProvider(String key) {
        return providerMap.containsKey(key);
    }

    /**
     * Returns false for an unknown provider, an empty service key, a provider without services, or
     * a service key that was never registered.
     */
    public static boolean isHasService(String provider, String service) {
        if (!isHasProvider(provider)) {
            return false;
        }
        Map<String, Class<? extends IService>> serviceMap = routers.get(provider);
        // a provider without registered services has no entry in routers
        if (service.isEmpty() || serviceMap == null || !serviceMap.containsKey(service)) {
            return false;
        }
        return true;
    }

    public static IProvider getProviderFromKey(String key) {
        if (!isHasProvider(key)) {
            return null;
        }
        return providerMap.get(key);
    }

    /**
     * Returns null whenever isHasService fails, so the chained get below never sees a missing
     * inner map.
     */
    public static Class<? extends IService> getService(String provider, String service) {
        if (!isHasService(provider, service)) {
            return null;
        }
        return routers.get(provider).get(service);
    }

    /**
     * Looks only at methods declared on the class itself that carry Action, and matches either the
     * annotation key or the Java method name. The first match in getDeclaredMethods order is
     * returned, or null if none matches.
     */
    public static Method getMethod(Class<? extends IService> service, String name) {
        for (Method method : service.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Action.class)) {
                Action action = method.getAnnotation(Action.class);
                if (action.key().equals(name) || method.getName().equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    public static void clear() {
        routers.clear();
        providerMap.clear();
    }
}
