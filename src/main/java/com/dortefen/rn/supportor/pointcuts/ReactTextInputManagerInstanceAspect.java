/*
 * Sends two ReactTextInputManager methods to the registered pointcut: creating a text input view
 * and setting its maximum length. Each advice calls getPointcut on every invocation. When that
 * yields null, it falls back to running the original method.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ReactTextInputManagerInstanceAspect extends BaseAspect<IReactTextInputManagerInstanceAspect> {

    @Around("execution (* com.facebook.react.views.textinput.ReactTextInputManager.createViewInstance(..))")
    public Object afterInstanceCreated(ProceedingJoinPoint joinPoint) throws Throwable {
        IReactTextInputManagerInstanceAspect pointcut = getPointcut();
        if (pointcut == null) {
            return joinPoint.proceed();
        }
        // Whatever the pointcut returns is handed back in place of the created view.
        return pointcut.instanceCreated(joinPoint);
    }

    /**
     * This advice returns nothing, so the pointcut can act only through side effects, including
     * proceeding itself.
     */
    @Around("execution (* com.facebook.react.views.textinput.ReactTextInputManager.setMaxLength(..))")
    public void patchSetMaxLength(ProceedingJoinPoint joinPoint) throws Throwable {
        IReactTextInputManagerInstanceAspect pointcut = getPointcut();
        if (pointcut == null) {
            joinPoint.proceed();
        } else {
            pointcut.patchSetMaxLength(joinPoint);
        }
    }


}
