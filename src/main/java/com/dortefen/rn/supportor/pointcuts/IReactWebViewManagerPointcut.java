/*
 * The contract for a handler that takes over a join point and returns the value to use in place of
 * the original call's result.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

public interface IReactWebViewManagerPointcut extends IBasePointcut {

    Object pointcut(ProceedingJoinPoint joinPoint);
}
