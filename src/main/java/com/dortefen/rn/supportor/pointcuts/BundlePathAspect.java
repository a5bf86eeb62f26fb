/*
 * Wraps two calls: setting the JS bundle file on ReactInstanceManagerBuilder and
 * WubaRN.buildReactInstanceManager. Each call goes to the registered IBundlePathPointcut. When
 * getPointcut yields null, the original method runs unchanged, so the aspect does nothing until a
 * pointcut is supplied.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class BundlePathAspect extends BaseAspect<IBundlePathPointcut> {

    @Around("execution (* com.facebook.react.ReactInstanceManagerBuilder.setJSBundleFile(String))")
    public Object checkBundlePath(ProceedingJoinPoint joinPoint) throws Throwable {
        IBundlePathPointcut pointcut = getPointcut();
        if (pointcut == null) {
            return joinPoint.proceed();
        }
        // The pointcut receives the join point and decides whether to proceed; its return value
        // replaces the original result.
        return pointcut.checkBundlePath(joinPoint);
    }

    @Around("execution (* com.dortefen.rn.WubaRN.buildReactInstanceManager(..))")
    public Object signBundlePath(ProceedingJoinPoint joinPoint) throws Throwable {
        IBundlePathPointcut pointcut = getPointcut();
        if (pointcut == null) {
            return joinPoint.proceed();
        }
        return pointcut.singBundlePath(joinPoint);
    }


}
