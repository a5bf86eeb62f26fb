/*
 * Starts FragmentContainerActivity from a plain activity through intentToFragment, then builds the
 * screen from the very intent that was recorded, so it sees exactly the extras the helper wrote.
 * It checks the window setup first: the content root's first child fits system windows and the
 * status bar is white. Then it hosts a fragment whose text comes from the "data" bundle, to show
 * the container view is in place.
 */
package com.dortefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dortefen.ercar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** FragmentContainerActivity, started through its intent helper, lays out its container and hosts a fragment. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    /**
     * Reads its "title" argument, so arguments must be set before the fragment is added;
     * getArguments() returns null otherwise.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(getArguments().getString("title"));
            return text;
        }
    }

    @Test
    public void startedForAResultItHostsAFragmentUnderAWhiteStatusBar() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("title", "车源");
        FragmentContainerActivity.intentToFragment(caller, 2, data);
        // Robolectric records the start instead of launching anything, which is why the screen is
        // built by hand below from started.intent.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("type", 0));

        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, started.intent)
                .setup().get();
        ViewGroup content = screen.findViewById(Window.ID_ANDROID_CONTENT);
        assertTrue(content.getChildAt(0).getFitsSystemWindows());
        assertEquals(Color.WHITE, screen.getWindow().getStatusBarColor());

        PageFragment page = new PageFragment();
        page.setArguments(started.intent.getBundleExtra("data"));
        // commitNow runs the transaction at once on the already resumed activity, so the fragment
        // is resumed and its view is attached when the checks run.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, page).commitNow();
        assertTrue(page.isResumed());
        assertSame(screen.findViewById(R.id.fragment_container), page.getView().getParent());
        assertEquals("车源", ((TextView) page.getView()).getText().toString());
    }
}
