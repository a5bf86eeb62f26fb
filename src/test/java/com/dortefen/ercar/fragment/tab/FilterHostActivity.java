package com.dortefen.ercar.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortefen.ercar.R;

/**
 * The host the car list tab expects (MainActivity's frame): a DrawerLayout list_drawer_layout with the filter bar
 * filter_layout, the chosen-filter tags fl_filter_tag_layout and the right drawer list_drawer_right, and the page
 * (the fragment named by the "page" extra) below the bar.
 */
public class FilterHostActivity extends AppCompatActivity {

    public static final int PAGE_ID = 0x7f7f0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        DrawerLayout drawer = new DrawerLayout(this);
        drawer.setId(R.id.list_drawer_layout);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setId(R.id.filter_layout);
        main.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout tags = new FrameLayout(this);
        tags.setId(R.id.fl_filter_tag_layout);
        main.addView(tags, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout page = new FrameLayout(this);
        page.setId(PAGE_ID);
        main.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        drawer.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout right = new FrameLayout(this);
        right.setId(R.id.list_drawer_right);
        drawer.addView(right, new DrawerLayout.LayoutParams(600, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(drawer);
        if (savedInstanceState == null) {
            try {
                Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("page")).newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(PAGE_ID, fragment).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
