/*
 * Sends each message at debug priority, under one tag, to every tree added by plant. When no tree
 * is planted, d returns before formatting.
 */
package com.dortefen.rx.storage.log;

import android.util.Log;

import com.dortefen.rx.storage.log.base.BaseTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Storage operation log: each message is formatted once and handed to every planted tree.
 */
public class SLogger {

    private static final String TAG = "WubaStorage";

    /**
     * Copy-on-write, so plant may run while d iterates over the trees.
     */
    private static final List<BaseTree> TREES = new CopyOnWriteArrayList<>();

    public static void plant(BaseTree tree) {
        TREES.add(tree);
    }

    public static void d(String format, Object... args) {
        if (TREES.isEmpty()) {
            return;
        }
        // Without args the format is used as is, so a stray % cannot make String.format throw.
        String message = args.length == 0 ? format : String.format(format, args);
        for (BaseTree tree : TREES) {
            tree.println(Log.DEBUG, TAG, message, null);
        }
    }
}
