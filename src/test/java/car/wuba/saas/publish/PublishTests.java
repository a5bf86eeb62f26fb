package car.wuba.saas.publish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import car.wuba.saas.baseRes.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the publish tests share: the signed-in user, waiting on the main looper, and reading and tapping the dialog in front. */
public final class PublishTests {
    private PublishTests() {
    }

    /** Account 1001 of the stand-in server signed in, as a sign-in leaves the user (User.clearUserData ends it). */
    public static void signIn() {
        User user = User.getInstance();
        user.setUid(1001);
        user.setPPU("PPU=\"ppu-1001\"");
        user.setPhoneNumber("13812345678");
    }

    /** Runs the main looper (where the HTTP answers arrive) until the condition holds, 10 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** The dialog shown last that still shows and is no busy indicator (those have a ProgressBar); null if none. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && !hasProgressBar(dialog.getWindow().getDecorView())) return dialog;
        }
        return null;
    }

    private static boolean hasProgressBar(View view) {
        if (view instanceof ProgressBar) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasProgressBar(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The visible texts of dialog(), "" when none shows. */
    public static String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) return "";
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts, null);
        return String.join("|", texts);
    }

    /** The text of the latest toast. */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Taps dialog()'s visible view showing text. */
    public static void tapDialog(String text) {
        List<View> found = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), new ArrayList<String>(), found);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + dialogText());
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
