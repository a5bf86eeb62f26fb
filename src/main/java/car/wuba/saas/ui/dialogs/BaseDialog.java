/*
 * Wraps one Android Dialog and fixes the order in which subclasses build it. The constructor reads
 * the screen size, creates the Dialog with getDialogStyle(), inflates getContentView() and
 * installs it, then calls initViews(), applies getLayoutParams() to the window and passes
 * cancelByOut() to setCancelable. All of this runs inside the constructor, so subclass hooks
 * already see screenWidth and screenHeight. Subclass field initializers, however, run afterwards
 * and would overwrite anything initViews assigned.
 */
package car.wuba.saas.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import car.wuba.saas.ui.R;

/**
 * 顶级父类，整合项目Dialog中常见的共有属性，定义了基本的使用流程
 */

public abstract class BaseDialog {
    protected int screenWidth, screenHeight;
    protected View mRootView;
    protected Dialog mDialog;

    public BaseDialog(Context context) {
        // The screen size is read before initDialog so that getLayoutParams can size the window
        // from it. For example, a subclass can use screenWidth minus a margin.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        initDialog(context);
    }

    /**
     * 初始化Dialog
     */
    private void initDialog(Context context) {
        mDialog = new Dialog(context, getDialogStyle());

        mRootView = getContentView(LayoutInflater.from(context));
        if (mRootView == null) {
            throw new NullPointerException("getContentView is not override");
        }
        Window window = mDialog.getWindow();
        mDialog.getWindow().setContentView(mRootView);
        initViews(mRootView);
        // Attributes are applied only after the content and initViews are in place. They start
        // from the window's current params, so only the fields a subclass changes differ.
        window.setAttributes(getLayoutParams(window.getAttributes()));

        boolean cancelByOut = cancelByOut();
        mDialog.setCancelable(cancelByOut);
    }

    /**
     * 设置键盘监听
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        mDialog.setOnKeyListener(keyListener);
    }

    protected int getDialogStyle() {
        return R.style.Theme_Dialog;
    }

    /**
     * 初始化窗口属性 {@link WindowManager.LayoutParams}
     */
    protected abstract WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams layoutParams);

    /**
     * 获取content根布局文件
     */
    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * 初始化视图
     */
    protected abstract void initViews(View rootView);

    public Dialog getDialog() {
        return mDialog;
    }

    public synchronized void show() {
        // The isShowing guard makes a repeated show a no-op. dimiss likewise does nothing when the
        // dialog is not showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public synchronized void dimiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected Context getContext() {
        return mDialog.getContext();
    }

    /**
     * 是否可以在空白处取消Dialog,默认返回true
     */
    protected boolean cancelByOut() {
        return true;
    }

}
