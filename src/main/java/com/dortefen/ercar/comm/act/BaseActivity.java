package com.dortefen.ercar.comm.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), then runs init, initView and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The screen's layout. */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init, so init may already read views.
        setContentView(getLayoutId());
        // Subclasses rely on this order: initView may read what init set, and initData may use the
        // views.
        init(savedInstanceState);
        initView();
        initData();
    }

    /** Reads the intent and saved state. */
    protected void init(Bundle savedInstanceState) {
    }

    /** Sets up the views. */
    protected void initView() {
    }

    /** Loads the data once the views are set up. */
    protected void initData() {
    }
}
