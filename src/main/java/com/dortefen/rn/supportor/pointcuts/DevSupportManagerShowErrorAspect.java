/*
 * Hands DevSupportManagerImpl.showNewError calls to the registered pointcut, which takes over
 * showing the error. With no pointcut, the original method runs.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class DevSupportManagerShowErrorAspect extends BaseAspect<IDevSupportManagerShowErrorPointcut> {

    @Around("execution (* com.facebook.react.devsupport.DevSupportManagerImpl.showNewError(..))")
    public void injectshowNewError(ProceedingJoinPoint joinPoint) throws Throwable {
        IDevSupportManagerShowErrorPointcut pointcut = getPointcut();
        if (pointcut == null) {
            joinPoint.proceed();
            // Returning here keeps the original call from also going on to the pointcut.
            return;
        }
        pointcut.showNewError(joinPoint);
    }

}
