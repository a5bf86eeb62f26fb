/*
 * Wraps every execution of the React view group's dispatchDraw so that a throwable raised while
 * drawing is caught, passed to the pointcut implementation resolved by BaseAspect, and swallowed
 * instead of propagating. One aspect instance is created when the class initializes and is handed
 * out through aspectOf.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ReactViewGroupAspect extends BaseAspect<IReactViewGroupAspect> {

    public static ReactViewGroupAspect ajc$perSingletonInstance = null;

    /**
     * Holds whatever postClinit threw, so aspectOf can report it as the cause when no instance
     * exists.
     */
    private static Throwable initFailureCause;

    static {
        try {
            postClinit();
        } catch(Throwable e) {
            initFailureCause = e;
        }

    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new ReactViewGroupAspect();
    }

    public static ReactViewGroupAspect aspectOf() {
        if(ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.dortefen.rn.supportor.pointcuts.ReactViewGroupAspect", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    /**
     * Proceeds with the original arguments. On any throwable the result becomes null, and if no
     * pointcut is registered the throwable is dropped without being reported.
     */
    @Around("execution (* com.facebook.react.views.view.ReactViewGroup.dispatchDraw(..))")
    public Object handleException(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable throwable) {
            IReactViewGroupAspect pointcut = getPointcut();
            if (pointcut != null) {
                pointcut.handleException(throwable);
            }
        }
        return null;
    }
}
