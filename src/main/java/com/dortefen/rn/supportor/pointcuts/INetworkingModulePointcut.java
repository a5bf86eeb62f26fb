package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Wraps NetworkingModule.initialize (the cookie set-up); the result stands for the method's.
 */
public interface INetworkingModulePointcut extends IBasePointcut {

    /**
     * Without proceed, NetworkingModule.initialize does not run at all.
     */
    Object pointcut(ProceedingJoinPoint joinPoint) throws Throwable;
}
