/*
 * Intercepts the web view's cleanupCallbacksAndDestroy so a registered pointcut implementation can
 * take over the teardown. With no implementation the original method runs unchanged, and one
 * singleton instance created during class initialization serves all calls.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.BaseAspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ReactWebViewManagerAspect extends BaseAspect<IReactWebViewManagerPointcut> {

    public static ReactWebViewManagerAspect ajc$perSingletonInstance = null;

    /**
     * Records the throwable from postClinit so aspectOf can pass it on inside
     * NoAspectBoundException.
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
        ajc$perSingletonInstance = new ReactWebViewManagerAspect();
    }

    public static ReactWebViewManagerAspect aspectOf() {
        if(ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.dortefen.rn.supportor.pointcuts.ReactWebViewManagerAspect", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    /**
     * The original cleanup runs here only when no pointcut is available. Otherwise the whole join
     * point is handed over, and the implementation decides whether and when to call proceed.
     * Exceptions from either path propagate to the caller.
     */
    @Around("execution (* com.facebook.react.views.webview.ReactWebViewManager.ReactWebView.cleanupCallbacksAndDestroy(..))")
    public void injectDestroy(ProceedingJoinPoint joinPoint) throws Throwable {
        IReactWebViewManagerPointcut pointcut = getPointcut();

        if (pointcut == null) {
            joinPoint.proceed();
            return;
        }
        pointcut.pointcut(joinPoint);
    }
}
