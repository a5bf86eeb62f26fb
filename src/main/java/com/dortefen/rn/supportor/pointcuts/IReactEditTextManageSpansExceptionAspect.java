/*
 * An implementation receives only the throwable, with no join point or call arguments.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

/**
 * Told of what ReactEditText.manageSpans threw.
 */
public interface IReactEditTextManageSpansExceptionAspect extends IBasePointcut {

    void handleException(Throwable e);
}
