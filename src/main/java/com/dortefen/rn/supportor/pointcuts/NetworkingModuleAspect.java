/*
 * Around NetworkingModule.initialize, hands control to the registered pointcut, and its return
 * value becomes the result. The original initialization runs only if the pointcut proceeds itself.
 * With no pointcut, it runs unchanged.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class NetworkingModuleAspect extends BaseAspect<INetworkingModulePointcut> {

    @Around("execution (* com.facebook.react.modules.network.NetworkingModule.initialize())")
    public Object injectCustomCookie(ProceedingJoinPoint joinPoint) throws Throwable {
        INetworkingModulePointcut pointcut = getPointcut();
        if (pointcut == null) {
            return joinPoint.proceed();
        }
        return pointcut.pointcut(joinPoint);
    }


}
