/*
 * Hosts fragments in one shared screen. The static helpers put an int type and an optional Bundle
 * into an Intent and start this activity for a result with request code 1. On creation, init reads
 * the type and jump values back, styles the status bar and commits a fragment transaction.
 * Analytics calls are paired in onResume and onPause. Instance state saving is turned off.
 */
package com.dortefen.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import car.wuba.saas.baseRes.BaseActivity;

import com.obnotra.pay.R;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.ercar.presenter.FragmentContainerPresenter;
import com.dortefen.ercar.utils.StatusBarUtil;

/**
 * 容器 Activity Activity 不由泛型控制，需要其余的功能均由Fragment实现
 */

public class FragmentContainerActivity extends BaseActivity<FragmentContainerPresenter, Void> {

    private static final String DATA = "data";
    public static final String COMMON_DATA = "common_data";
    private static final String TYPE = "type";
    public static final String JUMP = "jump";
    private String TAG = FragmentContainerActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return com.dortefen.ercar.R.layout.activity_fragment_container;
    }

    @Override
    public FragmentContainerPresenter createPresenter() {
        return new FragmentContainerPresenter();
    }


    /**
     * @param context activity
     * @param type    fragment type
     */
    public static void intentToFragment(Context context, int type) {
        // Delegates with a null Bundle, so the DATA extra is stored as null.
        intentToFragment(context, type, null);
    }

    /**
     * @param context activity
     * @param type    type
     * @param data    data
     */
    public static void intentToFragment(Context context, int type, Bundle data) {
        // The context is cast to Activity to start for a result, so passing a non-Activity context
        // such as the application context throws ClassCastException.
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(TYPE, type);
        // The Bundle travels as one nested extra under DATA; it is not merged into the Intent's
        // top-level extras.
        intent.putExtra(DATA, data);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * @param context  activity
     * @param type     type
     * @param startKey 标示你从那里跳来的 比如：banner 等
     * @param data     data
     */
    public static void intentToListFragment(Context context, int type, int startKey, Bundle data) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        // Writes the start key into the caller's own Bundle, so data must be non-null and the
        // caller sees the added JUMP entry.
        data.putInt(JUMP, startKey);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATA, data);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * @param fragment fragment
     * @param type     type
     * @param data     data
     */
    public static void intentToFragment(Fragment fragment, int type, Bundle data) {
        Intent intent = new Intent(fragment.getContext(), FragmentContainerActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATA, data);
        // Starting through the fragment sends the result back to that fragment's onActivityResult,
        // not only to its host activity.
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Left empty and without calling super, so no view or fragment state is written to outState.
     * The lint suppression covers the skipped super call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setStatusBarUI(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Both values default to 0 when the Intent lacks the key; JUMP is read from the Intent's
        // top-level extras.
        int from = getIntent().getIntExtra(JUMP, 0);
        int type = getIntent().getIntExtra(TYPE, 0);


        // This commit is allowed to run even after state has been saved, where a plain commit
        // would throw.
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 状态栏
     */
    private void setStatusBarUI(boolean isLollipop) {
        // Takes the first child of the window's content frame, which is the layout root, and makes
        // it fit system windows so the content sits below the status bar. If the frame has no
        // child yet, getChildAt(0) returns null and the next line throws.
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        mChildView.setFitsSystemWindows(isLollipop);
        StatusBarUtil.setStatusTextColor(true, this);
        StatusBarUtil.unTransparencyBar(this, R.color.white);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics SDK can measure how long this screen
        // was visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
