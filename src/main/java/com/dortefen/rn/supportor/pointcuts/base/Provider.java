package com.dortefen.rn.supportor.pointcuts.base;

/**
 * Supplies the implementation registered for a pointcut interface.
 */
public interface Provider<T> {
    /**
     * The implementation of T that the aspects call into.
     */
    T get();
}
