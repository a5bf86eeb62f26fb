/*
 * Guards NativeViewHierarchyManager.manageChildren. Any throwable from the original call is
 * caught, reported to the pointcut implementation if one is registered, and replaced by a null
 * return. The singleton aspect is built in the static initializer and exposed through aspectOf and
 * hasAspect.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ViewManageChildrenExceptionAspect extends BaseAspect<IViewManageChildrenExceptionAspect> {

    public static ViewManageChildrenExceptionAspect ajc$perSingletonInstance = null;

    private static Throwable initFailureCause;

    static {
        try {
            postClinit();
        } catch(Throwable e) {
            initFailureCause = e;
        }

    }

    /**
     * True only when static initialization created the instance; in the opposite case aspectOf
     * throws.
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new ViewManageChildrenExceptionAspect();
    }

    public static ViewManageChildrenExceptionAspect aspectOf() {
        if(ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.dortefen.rn.supportor.pointcuts.ViewManageChildrenExceptionAspect", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    /**
     * Passing joinPoint.getArgs() reruns the intercepted call with its own arguments. Because the
     * catch covers Throwable, errors as well as exceptions end here, and nothing is rethrown.
     */
    @Around("execution (* com.facebook.react.uimanager.NativeViewHierarchyManager.manageChildren(..))")
    public Object handleException(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable throwable) {
            IViewManageChildrenExceptionAspect pointcut = getPointcut();
            if (pointcut != null) {
                pointcut.handleException(throwable);
            }
            return null;
        }
    }
}
