/*
 * Runs ReactContext.handleException and, if that throws, passes the join point and the error to
 * the registered pointcut instead of rethrowing. An exception escaping the original handler is
 * swallowed, and silently dropped when no pointcut is registered.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class RNExceptionInvokePointcut extends BaseAspect<IRNExceptionInvokePointcut> {

    @Around("execution (* com.facebook.react.bridge.ReactContext.handleException(..))")
    public Object injectHandleException(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable e) {
            IRNExceptionInvokePointcut pointcut = getPointcut();
            if (pointcut != null) {
                pointcut.pointcut(joinPoint, e);
            }
        }
        // Null is returned on both paths, so whatever proceed returned after a normal run is not
        // passed on.
        return null;
    }
}
