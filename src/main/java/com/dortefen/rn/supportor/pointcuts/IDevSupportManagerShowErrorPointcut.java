package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Takes over DevSupportManagerImpl.showNewError; the original runs only if this calls proceed.
 */
public interface IDevSupportManagerShowErrorPointcut extends IBasePointcut {

    /**
     * Returning without calling proceed keeps the error from being shown.
     */
    void showNewError(ProceedingJoinPoint joinPoint) throws Throwable;
}
