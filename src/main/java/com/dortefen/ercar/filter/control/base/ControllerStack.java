/*
 * Keeps nested filter panels as a stack of SubViewControllers mirrored by a ViewStack of their
 * views, and routes controller actions between them. Pushing pauses the current top, creates the
 * new controller's view, adds it to the ViewStack and posts ONSHOW to the new controller's
 * handler, so onShow runs after the push returns. Popping pauses and destroys controllers, and
 * popController and popTillControllerAndView also pop one view per controller so both stacks keep
 * the same depth.
 */
package com.dortefen.ercar.filter.control.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class ControllerStack {

    Stack<SubViewController> mControllers;
    ViewStack mViewStack;

    public ControllerStack(ViewStack viewStack) {
        mViewStack = viewStack;
        mControllers = new Stack<SubViewController>();
    }


    /**
     * Reports whether a stacked controller handled the action: back pops the top,
     * select_to_previous goes only to the controller just below the top (index 1 of three), select
     * is never handled here, and other actions are offered top to bottom until one returns true,
     * except with one controller, where false lets the outer listener take them.
     */
    public boolean getControllerAction(String action, Bundle params) {
        if (OnControllerActionListener.Action.BACK.contentEquals(action)) {
            return popController();
        } else if (OnControllerActionListener.Action.SELECT_TO_PREVIOUS.contentEquals(action)) {
            // 交由栈顶下面的一层处理 onControllerAction
            if (mControllers.size() >= 2) {
                return mControllers.get(mControllers.size() - 2).onControllerAction(action, params);
            }
        } else if (OnControllerActionListener.Action.SELECT.contentEquals(action)) {
            return false;
        } else {
            if (mControllers.size() == 1) {
                // stack 只有一个SubViewController, 交由顶层处理 action
                return false;
            }
            for (int i = mControllers.size() - 1; i >= 0; --i) {
                if (mControllers.get(i).onControllerAction(action, params)) {
                    return true;
                }
            }
        }
        return false;
    }


    public SubViewController peekController() {
        try {
            return mControllers.peek();
        } catch (EmptyStackException e) {
            return null;
        }
    }

    /**
     * Pops the top view and controller together, then pauses and destroys that controller; returns
     * false on an empty stack.
     */
    public boolean popController() {
        if (mControllers.size() > 0) {
            mViewStack.popView();
            SubViewController subViewController = mControllers
                    .pop();
            subViewController.onPause();
            subViewController.onDestory();
            return true;
        }
        return false;
    }

    /**
     * Pauses and destroys every controller from the top down without touching the ViewStack.
     */
    public void popTillTop() {
        while(mControllers.size()>0){
            Log.d("GXDTAG","mControllers.size():"+mControllers.size());
            SubViewController subViewController = mControllers
                    .pop();
            subViewController.onPause();
            subViewController.onDestory();

            Log.d("GXDTAG","subViewController.onDestory()");
        }
    }


    /**
     * Unwinds to the bottom controller, keeping it and its view; e.g. with three controllers, two
     * are popped and destroyed.
     */
    public void popTillControllerAndView(){
        while(mControllers.size()>1){
            mViewStack.popView();
            SubViewController subViewController = mControllers
                    .pop();
            subViewController.onPause();
            subViewController.onDestory();
            Log.d("GXDTAG","!!subViewController.onDestory(),mControllers.size():"+mControllers.size());

        }
    }

    public int getStackSize() {
        return mControllers.size();
    }

    /**
     * Compares by identity; true only when the controller is stacked and something sits above it.
     */
    public boolean hasNextController(SubViewController controller) {
        for (int i = 0; i < mControllers.size(); i++) {
            if (mControllers.get(i) == controller) {
                if (i != mControllers.size() - 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * From index 0, a third level is popped first, the view stack refreshed, then the top
     * refreshed; from index 1 the top is refreshed; any other index, including -1 for an unstacked
     * caller, does nothing; with one controller, index 0 refreshes the caller itself.
     */
    public void refreshNextController(Bundle params, SubViewController subControllerCalled) {
        int index = -1;
        for (int i = 0; i < mControllers.size(); i++) {
            if (subControllerCalled == mControllers.get(i)) {
                index = i;
                break;
            }
        }
        Log.d("TAG","refreshNextController index:"+index+",mControllers.size():"+mControllers.size());
        switch (index) {
            // the bottom controller call code
            case 0:
                if(mControllers.size()==3){
                   this.popController();
                }
                mViewStack.reFreshView();
                mControllers.peek().refresh(params);
                break;
            // the middle controller call code
            case 1:
                mControllers.peek().refresh(params);
                break;
            // the top controller call code
            default:
        }
    }

    public void pushController(SubViewController controller,
                               boolean forward, boolean animate) {
        if (mControllers.size() > 0) {
            mControllers.peek().onPause();
        }
        mControllers.push(controller);
        View subView = controller.createView();
        mViewStack.pushView(subView, forward, animate);
        controller.mHandler.sendEmptyMessage(SubViewController.Messages.ONSHOW);
    }
    /**
     * Same push sequence as pushController, but the view is added as a cover view.
     */
    public void pushControllerWithCover(SubViewController controller,boolean forward){
        if (mControllers.size() > 0) {
            mControllers.peek().onPause();
        }
        mControllers.push(controller);
        View subView = controller.createView();
        mViewStack.pushCoverView(subView, forward);
        controller.mHandler.sendEmptyMessage(SubViewController.Messages.ONSHOW);
    }

    /**
     * Same push sequence as pushController, but the view is added as a drawer view.
     */
    public void pushDrawerController(SubViewController controller) {
        if (mControllers.size() > 0) {
            mControllers.peek().onPause();
        }
        mControllers.push(controller);
        View subView = controller.createView();
        mViewStack.pushDrawerView(subView);
        controller.mHandler.sendEmptyMessage(SubViewController.Messages.ONSHOW);
    }

    /**
     * Destroys controllers bottom-first without calling onPause, then empties both stacks.
     */
    public void clear() {
        if (mControllers != null) {
            for (SubViewController controller : mControllers) {
                controller.onDestory();
            }
            mControllers.clear();
        }
        if (mViewStack != null) {
            mViewStack.clearView();
        }

    }
}
