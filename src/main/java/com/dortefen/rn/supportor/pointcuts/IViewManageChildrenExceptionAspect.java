/*
 * An implementation receives only the throwable; the intercepted call's arguments are not passed.
 */
package com.dortefen.rn.supportor.pointcuts;

import com.dortefen.rn.supportor.pointcuts.base.IBasePointcut;

/**
 * Told of what NativeViewHierarchyManager.manageChildren threw.
 */
public interface IViewManageChildrenExceptionAspect extends IBasePointcut {

    void handleException(Throwable e);
}
