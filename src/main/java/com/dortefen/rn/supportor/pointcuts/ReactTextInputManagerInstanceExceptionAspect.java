/*
 * Runs ReactTextInputManager.createViewInstance with its original arguments. If anything is
 * thrown, the error goes to the registered pointcut and the call returns null instead of a view.
 * The class is marked deprecated and targets the same method as
 * ReactTextInputManagerInstanceAspect.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;

@Deprecated
public class ReactTextInputManagerInstanceExceptionAspect extends BaseAspect<IReactTextInputManagerInstanceExceptionPointcut> {
    @Around("execution (* com.facebook.react.views.textinput.ReactTextInputManager.createViewInstance(..))")
    public Object handleException(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable e) {
            IReactTextInputManagerInstanceExceptionPointcut pointcut = getPointcut();
            if (pointcut != null) {
                pointcut.handleException(e);
            }
        }
        // Reached only after a throw; with no pointcut the error is dropped silently.
        return null;
    }
}
