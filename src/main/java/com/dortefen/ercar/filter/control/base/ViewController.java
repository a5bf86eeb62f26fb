/*
 * Hosts the filter panel container: init builds the ViewStack around the view from onCreateView
 * and the ControllerStack on top of it, and must run before any method that reaches those fields.
 * Actions go first to the controller stack and fall through to the outer listener when no stacked
 * controller handles them, while back, pause and show are passed to the top controller.
 */
package com.dortefen.ercar.filter.control.base;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * This class represents a visual and intensive interaction component, including
 * the {@link SubViewController}.<br/>
 *
 */
public abstract class ViewController extends Controller implements
		OnControllerActionListener {
	protected Context mContext;
	protected ViewStack mViewStack;
	protected ControllerStack mControllerStack;
	protected OnControllerActionListener mOnControllerActionListener;

	public ViewController setOnControllerActionListener(
			OnControllerActionListener onControllerActionListener) {
		mOnControllerActionListener = onControllerActionListener;
		return this;
	}

	public ViewController(Context context,
						  OnControllerActionListener onControllerActionListener) {
		super();
		mContext = context;
		mOnControllerActionListener = onControllerActionListener;
	}

	public void init(){
		mViewStack = new ViewStack(mContext);
		mViewStack.setViewGroup((ViewGroup) onCreateView());
		mControllerStack = new ControllerStack(mViewStack);
	}


	protected Context getContext(){
		return mContext;

	}

	@Override
	public boolean onControllerAction(String action, Bundle params) {
		// The outer listener's result is ignored: false is returned whenever the stack did not
		// handle the action.
		if (mControllerStack.getControllerAction(action, params)) {
			return true;
		}
		mOnControllerActionListener.onControllerAction(action, params);
		return false;
	}

	protected ViewStack getViewStack() {
		return mViewStack;
	}

	@Override
	public boolean onBack() {
		// Forwards back to the top controller but returns false whatever it answers.
		if (mControllerStack.peekController() != null) {
			mControllerStack.peekController().onBack();
		}
		return false;
	}

	/**
	 * filtview层级大于1，返回上一级filter
	 *
	 * @return 栈顶controller的处理结果；filter在第一级时返回false
	 */
	public boolean backToUpViewByReturnKey() {
		if (null == mControllerStack || mControllerStack.getStackSize() == 1
				|| mControllerStack.peekController() == null) {
			return false;
		}
		return mControllerStack.peekController().backToUpViewByReturnKey();
	}

	public void onPause(){
		if(mControllerStack.peekController()!=null){
			mControllerStack.peekController().onPause();
		}
	}
	
	public void showView(){
		
	}

	public void onShow(){
		if(mControllerStack.peekController()!=null){
			mControllerStack.peekController().onShow();
		}
	}

	
	public void clear(){
		if (mControllerStack != null) {
			mControllerStack.clear();
		}
	}
	
    protected ControllerStack getControllerStack() {
        return mControllerStack;
    }     
    
    /**
     * Requires init to have run, since mControllerStack is built there.
     */
    public void popTillTop(){
		mControllerStack.popTillTop();
	}

	public abstract void navigate(Bundle params,boolean isRightToLeft,boolean needAnim);


}
