package com.dortefen.commons.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers for the action log upload.
 */
public class ZipDecompression {

    /**
     * Packs every file under srcDir into zipFile (replaced if present), with entry names relative
     * to srcDir. Throws if srcDir is not a directory or on any I/O error.
     */
    public static void zipCompressionDirectory(String srcDir, String zipFile) throws Exception {
        File dir = new File(srcDir);
        if (!dir.isDirectory()) {
            throw new IOException("not a directory: " + srcDir);
        }
        // Opened only after the check, so a bad srcDir leaves an existing zipFile untouched.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            addDirectory(out, dir, "");
        } finally {
            // Closing writes the zip's central directory; without it the file cannot be read.
            out.close();
        }
    }

    private static void addDirectory(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Empty directories get no entry, so they are absent from the zip.
                addDirectory(out, file, name + "/");
                continue;
            }
            // Levels are joined with "/", e.g. a/b.txt, as zip entry names require.
            out.putNextEntry(new ZipEntry(name));
            InputStream in = new FileInputStream(file);
            try {
                int n;
                // "> 0" ends the loop like "!= -1" here, since read into a non-empty buffer never
                // returns 0.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }
}
