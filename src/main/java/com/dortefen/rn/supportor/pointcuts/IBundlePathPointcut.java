package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Replaces the bundle path given to ReactInstanceManagerBuilder.setJSBundleFile and the path signing of WubaRN; the result stands for the intercepted method's.
 */
public interface IBundlePathPointcut extends IBasePointcut {

    /**
     * Unless this calls proceed, setJSBundleFile itself does not run.
     */
    Object checkBundlePath(ProceedingJoinPoint joinPoint) throws Throwable;

    /**
     * The same holds for the signing method.
     */
    Object singBundlePath(ProceedingJoinPoint joinPoint) throws Throwable;
}
