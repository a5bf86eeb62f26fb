/*
 * Writes binary values to one file through a DataOutputStream opened in the constructor;
 * FileOutputStream replaces any existing content. Values are appended in call order, matching the
 * layout that the reader's readInt and readLong expect. Unlike the reader, each write throws
 * IOException when the file could not be opened, and safeClose flushes and closes the stream.
 */
package com.dortefen.rx.storage.module.file;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * StorageFile 文件写入器
 *
 */
public class StorageFileWriter {
    private DataOutputStream mOutputStream;
    private File mFile;

    public StorageFileWriter(File file) {
        mFile = file;

        try {
            mOutputStream = new DataOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return mFile;
    }

    public void writeInt(int val) throws IOException {
        if (mOutputStream == null) {
            throw new IOException("File not opened: " + mFile);
        }

        mOutputStream.writeInt(val);
    }

    public void writeLong(long val) throws IOException {
        if (mOutputStream == null) {
            throw new IOException("File not opened: " + mFile);
        }

        mOutputStream.writeLong(val);
    }

    public void writeString(String val) throws IOException {
        if (mOutputStream == null) {
            throw new IOException("File not opened: " + mFile);
        }

        // Writes raw UTF-8 bytes with no length prefix, so the string can only be recovered by
        // reading the rest of the file, as readString does.
        mOutputStream.write(val.getBytes("UTF-8"));
    }

    public void write(byte[] buffer) throws IOException {
        if (mOutputStream == null) {
            throw new IOException("File not opened: " + mFile);
        }

        mOutputStream.write(buffer);
    }

    public void safeClose() {
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
