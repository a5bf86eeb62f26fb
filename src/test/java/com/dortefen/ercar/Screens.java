package com.dortefen.ercar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: waiting for replies, the device's position, laying a screen out, reading and tapping its texts. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (10 s at most), as replies arrive from the server. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A timeout fails the test, unlike Waits.until. The condition is checked first, so one
        // that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives the device a GPS position there, with the location permission granted. */
    public static void locateAt(double latitude, double longitude) {
        // The permission is granted and the provider enabled, so a read of the GPS last known
        // location returns this position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Measures and lays the window out on a tall screen, so every list row is bound. */
    public static View layout(Activity activity) {
        // At 2400 pixels high, lists up to that height bind every row.
        return layout(activity, 2400);
    }

    /** Measures and lays the window out on a screen 480 pixels wide and that high. */
    public static View layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces these sizes whatever the views ask for; the root is then placed at the
        // origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
        return root;
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view gives an empty list and its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are skipped; unlike AppStart.texts, blank ones are kept and nothing is
        // trimmed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The shown TextView with that text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The whole text must match, and the first match in tree order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the item of the list holding it, else the nearest clickable view. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        // The climb starts at the text itself. The first view that is a list item or has a click
        // listener takes the tap.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // Id 0 is passed; the position comes from the list.
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // No view from the text up to the root was a list item or clickable.
        throw new AssertionError(text + " cannot be tapped");
    }
}
