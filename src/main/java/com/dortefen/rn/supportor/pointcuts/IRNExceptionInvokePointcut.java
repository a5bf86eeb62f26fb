/*
 * Implementations receive the intercepted call's join point together with its throwable, so they
 * can inspect its target and arguments.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Told of what ReactContext.handleException threw.
 */
public interface IRNExceptionInvokePointcut extends IBasePointcut {

    void pointcut(ProceedingJoinPoint joinPoint, Throwable e);
}
