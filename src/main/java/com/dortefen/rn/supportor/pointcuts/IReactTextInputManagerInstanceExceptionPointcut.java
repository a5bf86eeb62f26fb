/*
 * An implementation receives only the throwable; the intercepted call's arguments are not passed.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

/**
 * Told of what ReactTextInputManager.createViewInstance threw.
 */
public interface IReactTextInputManagerInstanceExceptionPointcut extends IBasePointcut {

    void handleException(Throwable e);
}
