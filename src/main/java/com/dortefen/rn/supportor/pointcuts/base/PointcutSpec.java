/*
 * Pairs a pointcut interface type with the provider that creates its implementation; both are
 * fixed at construction and only read afterwards.
 */
package com.dortefen.rn.supportor.pointcuts.base;

/**
 * 注入切点类
 */

public class PointcutSpec<T extends IBasePointcut> {

    private Class<T> mType;
    private Provider<T> mProvider;

    public PointcutSpec(Class<T> type, Provider<T> provider) {
        mType = type;
        mProvider = provider;
    }

    public Class<T> type() {
        return mType;
    }

    public Provider<T> provider() {
        return mProvider;
    }

}
