/*
 * Keeps one process-wide map from pointcut interface types to their providers. Registries passed
 * to regist fill the map, and getProvider reads from it. Because the map is static and filled with
 * put, a later registry replaces the provider for any type it repeats. A type that was never
 * registered gets null.
 */
package com.dortefen.rn.supportor;

import com.facebook.react.common.MapBuilder;
import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;
import com.dortefen.rn.supportor.pointcuts.base.PointcutSpec;
import com.dortefen.rn.supportor.pointcuts.base.Provider;

import java.util.List;
import java.util.Map;

public class WubaRNSupportor {

    private static final WubaRNSupportor ourInstance = new WubaRNSupportor();

    /**
     * Static, so every caller of get shares the same entries, which stay for the life of the
     * process.
     */
    private static Map<Class<? extends IBasePointcut>, Provider<? extends IBasePointcut>> POINTCUTS = MapBuilder.newHashMap();

    private PointcutsRegistry mRegistry;

    public static WubaRNSupportor get() {
        return ourInstance;
    }

    private WubaRNSupportor() {

    }

    public void regist(PointcutsRegistry registry) {
        // A null registry is skipped and leaves the existing entries as they are.
        if (registry == null) {
            return;
        }

        List<PointcutSpec> pointcutSpecs = registry.getPointcuts();
        for (PointcutSpec pointcutSpec : pointcutSpecs) {
            POINTCUTS.put(pointcutSpec.type(), pointcutSpec.provider());
        }
    }


    public Provider<? extends IBasePointcut> getProvider(Class<? extends IBasePointcut> pointcutClass) {
        return POINTCUTS.get(pointcutClass);
    }

    public interface PointcutsRegistry {
        List<PointcutSpec> getPointcuts();
    }
}
