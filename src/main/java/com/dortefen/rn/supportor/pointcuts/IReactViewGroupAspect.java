package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

/**
 * Told of what ReactViewGroup.dispatchDraw threw.
 */
public interface IReactViewGroupAspect extends IBasePointcut {

    /**
     * Declares no exceptions, so e cannot be rethrown here unwrapped.
     */
    void handleException(Throwable e);
}
