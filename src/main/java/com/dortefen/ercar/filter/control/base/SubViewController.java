package com.dortefen.ercar.filter.control.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * This class can use Handler to send message<br/>
 * Used to communicate between different subviews.<br/>
 * 
 */
public abstract class SubViewController extends Controller implements OnControllerActionListener, Handler.Callback {

	/**
	 * Parent view controller that supplies the context, the stacks and the action listener.
	 */
	protected ViewController mViewController;
	public Handler mHandler;

	public SubViewController(ViewController viewController) {
		mViewController = viewController;
		// Handler with this controller as its callback, so messages sent to it reach
		// handleMessage.
		mHandler = new Handler(this);
	}

	/**
	 * Called to create the content view for the subview. Subclasses must
	 * implement it to provide their own view.
	 * 
	 * @return a view
	 */
	public View createView() {
		return onCreateView();
	}

	/**
	 * Return the context this view is running in, through which it can access
	 * the current theme, resources, etc.
	 * 
	 * @return
	 */
	public Context getContext() {
		return mViewController.getContext();
	}

	/**
	 * Return the control stack used to handle operation between internal view
	 * with the output view. For example, pushing a new view, you can call
	 * {@link ControllerStack#pushController(SubViewController, boolean, boolean)}
	 * method.
	 * 
	 * @return
	 */
	public ControllerStack getControllerStack() {
		return mViewController.getControllerStack();
	}

	/**
	 * Actions are sent to the parent view controller, which tries the stack before its own
	 * listener.
	 */
	public OnControllerActionListener getOnControllerActionListener() {
		return mViewController;
	}

	/**
	 * Return the container view of the subview.
	 * 
	 * @return
	 */
	public ViewStack getViewStack() {
		return mViewController.getViewStack();
	}

	public void refresh(Bundle params) {

	}

	public void navigate(String action, Bundle params) {
	}

	public void onShow() {

	}

	public void onPause() {

	}

	public void onDestory() {

	}

	public boolean onBack() {
		return false;
	}

	public boolean onControllerAction(String action, Bundle params) {
		return false;
	}

	public boolean backToUpViewByReturnKey() {
		return false;
	}

	public final class Messages {
		public static final int ONSHOW = 1;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case Messages.ONSHOW:
			onShow();
			break;

		default:
			break;
		}
		return true;
	}
}
