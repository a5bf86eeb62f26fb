/*
 * These act as around advice. instanceCreated's return value stands for the created view, while
 * patchSetMaxLength returns nothing.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Wraps ReactTextInputManager.createViewInstance and setMaxLength.
 */
public interface IReactTextInputManagerInstanceAspect extends IBasePointcut {

    Object instanceCreated(ProceedingJoinPoint joinPoint) throws Throwable;

    void patchSetMaxLength(ProceedingJoinPoint joinPoint) throws Throwable;
}
