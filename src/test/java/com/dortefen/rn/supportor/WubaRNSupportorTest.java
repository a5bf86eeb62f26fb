/*
 * Checks how the RN aspects choose between running the intercepted method and handing its failure
 * to a registered pointcut. A dynamic proxy plays the ProceedingJoinPoint, so proceed either
 * returns a fixed string or throws. The order of steps matters: the unregistered case is checked
 * before regist is called, because the registration is made on the object returned by
 * WubaRNSupportor.get().
 */
package com.dortefen.rn.supportor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortefen.rn.supportor.pointcuts.BundlePathAspect;
import com.dortefen.rn.supportor.pointcuts.IReactViewGroupAspect;
import com.dortefen.rn.supportor.pointcuts.ReactViewGroupAspect;
import com.dortefen.rn.supportor.pointcuts.base.PointcutSpec;
import com.dortefen.rn.supportor.pointcuts.base.Provider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;

/** The RN pointcuts: an aspect runs the original unless a pointcut is registered for its interface. */
public class WubaRNSupportorTest {

    /** A join point whose original method throws, or returns "original". */
    private static ProceedingJoinPoint joinPoint(final boolean fails) {
        // The proxy implements only ProceedingJoinPoint and dispatches on the method name alone,
        // so overloads such as proceed(Object[]) behave the same as proceed().
        return (ProceedingJoinPoint) Proxy.newProxyInstance(WubaRNSupportorTest.class.getClassLoader(),
                new Class<?>[]{ProceedingJoinPoint.class}, (proxy, method, args) -> {
                    // getArgs answers an empty array, so an aspect that reads the arguments sees
                    // none rather than null.
                    if (method.getName().equals("getArgs")) return new Object[0];
                    if (method.getName().equals("proceed")) {
                        if (fails) throw new IllegalStateException("draw failed");
                        return "original";
                    }
                    // Every other join-point method returns null, including methods with primitive
                    // return types, which would fail when unboxed.
                    return null;
                });
    }

    @Test
    public void aRegisteredPointcutIsToldWhatTheOriginalThrew() throws Throwable {
        // nothing registered: the original runs
        assertEquals("original", new BundlePathAspect().checkBundlePath(joinPoint(false)));

        final List<String> told = new ArrayList<>();
        // The pointcut keeps only the exception's message, so told shows exactly what the aspect
        // passed on.
        final IReactViewGroupAspect pointcut = e -> told.add(e.getMessage());
        Provider<IReactViewGroupAspect> provider = () -> pointcut;
        WubaRNSupportor.get().regist(() -> Collections.<PointcutSpec>singletonList(
                new PointcutSpec<>(IReactViewGroupAspect.class, provider)));
        // With a pointcut registered, the thrown IllegalStateException does not reach the caller:
        // handleException returns null, and the message reaches the pointcut.
        assertNull(ReactViewGroupAspect.aspectOf().handleException(joinPoint(true)));
        assertEquals("[draw failed]", told.toString());
        // When proceed succeeds, the original's result still passes through although a pointcut is
        // registered.
        assertEquals("original", ReactViewGroupAspect.aspectOf().handleException(joinPoint(false)));
    }
}
