package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Wraps each JavaMethodWrapper.invoke of a native module method; the result stands for the invoke's.
 */
public interface INativeModuleMethodInvokePointcut extends IBasePointcut {

    /**
     * Anything thrown here reaches invoke's caller as if the method had thrown.
     */
    Object pointcut(ProceedingJoinPoint joinPoint) throws Throwable;
}
