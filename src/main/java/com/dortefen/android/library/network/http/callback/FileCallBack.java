/*
 * Saves a download's body to destFileDir/destFileName, making the folder when it is missing, and
 * returns that file as the result. Progress in whole percent is posted to the main thread as the
 * bytes arrive.
 */
package com.dortefen.android.library.network.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** A download: the body is saved as destFileDir/destFileName, which is the result; progress in percent on the main thread. */
public abstract class FileCallBack extends BaseCallBack<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        File file = new File(dir, destFileName);
        // The content length is -1 when unknown; then every step reports 0.
        long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long read = 0;
            int percent = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                read += n;
                // For example, 4096 of 8192 bytes read gives 4096*100/8192 = 50. inProgress is
                // posted only when the whole percent changes, so a known length gives at most 101
                // posts.
                final int now = total > 0 ? (int) (read * 100 / total) : 0;
                if (now != percent) {
                    percent = now;
                    MAIN.post(() -> inProgress(now));
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws; a partly written file is
            // left on disk.
            out.close();
            in.close();
        }
        return file;
    }
}
