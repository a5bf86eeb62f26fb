/*
 * Runs ReactEditText.manageSpans with its original arguments. Anything it throws is reported to
 * the registered pointcut instead of propagating. With no pointcut, the error is dropped.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ReactEditTextManageSpansExceptionAspect extends BaseAspect<IReactEditTextManageSpansExceptionAspect> {

    @Around("execution (* com.facebook.react.views.textinput.ReactEditText.manageSpans(..))")
    public Object handleException(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable e) {
            IReactEditTextManageSpansExceptionAspect pointcut = getPointcut();
            if (pointcut != null) {
                pointcut.handleException(e);
            }
        }
        // Reached only after a throw; null becomes the result, and the caller sees no exception.
        return null;
    }
}
