package com.dortefen.ercar;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Set before the first test (surefire's listener): Bugly, which every SHCarApplication start initialises, hands an
 * uncaught exception to the handler that came before it, and with none it ends the whole test JVM. This one prints
 * the exception and its thread instead, as the JVM does by default.
 */
public class PrintUncaught extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // This is installed once for the run. Bugly then finds it as the handler before its own
        // and hands exceptions here instead of ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
