/*
 * Lazily resolves and caches the pointcut implementation that a concrete aspect delegates to.
 */
package com.dortefen.rn.supportor.pointcuts.base;

import com.dortefen.rn.supportor.WubaRNSupportor;

import java.lang.reflect.ParameterizedType;

/**
 * Aspect框架基类
 */

public class BaseAspect<T extends IBasePointcut> {

    private T mPointcut;

    /**
     * Reads the type argument from the direct superclass, so this works only for a subclass that
     * declares a concrete type, such as BaseAspect<IReactViewGroupAspect>. A missing provider
     * returns null without caching, so later calls retry the lookup.
     */
    @SuppressWarnings("unchecked")
    protected T getPointcut() {
        if (mPointcut == null) {
            ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
            Class<T> clazz = (Class<T>) superclass.getActualTypeArguments()[0];
            Provider<T> provider = (Provider<T>) WubaRNSupportor.get().getProvider(clazz);
            if (provider == null) {
                return null;
            }
            mPointcut = provider.get();
        }
        return mPointcut;
    }
}
