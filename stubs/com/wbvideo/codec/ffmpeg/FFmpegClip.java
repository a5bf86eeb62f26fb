// Stand-in for the wbvideo codec SDK (com.wbvideo), which no registry serves: "stitching" appends the files' bytes.
package com.wbvideo.codec.ffmpeg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegClip {
    /** 0 when the output was written, -1 when a file could not be read or written. */
    public static int stitchVideos(String[] videoPaths, String outFilePath) {
        try (OutputStream out = new FileOutputStream(outFilePath)) {
            byte[] buffer = new byte[8192];
            for (String path : videoPaths) {
                try (InputStream in = new FileInputStream(path)) {
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
