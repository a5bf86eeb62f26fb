package com.dortefen.ercar.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a piece of text (e.g. the last tapped list item as JSON) in a private file named by its key.
 */
public class SaveFileUtils {

    /** Writes data to the app's private file "key", replacing what was there; failures are only logged. */
    public static void savaData(String data, Context context, String key) {
        if (data == null || context == null) {
            return;
        }
        // MODE_PRIVATE empties an existing file first, and the stream is closed even when the
        // write fails.
        try (FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE)) {
            // The text is written as UTF-8, so it must be read back as UTF-8.
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("SaveFileUtils", "savaData " + key, e);
        }
    }
}
