package com.dortefen.ercar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper while the app's background requests come back. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper until the condition holds (false after 10 s). */
    public static boolean until(BooleanSupplier done) {
        // A timeout returns false instead of failing, so the caller words the message. An
        // interrupt also gives false, with the flag set again.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Each round runs what background threads have posted so far, then sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
