/*
 * Reads binary data from one file through a DataInputStream that the constructor opens and keeps
 * for the reader's whole life. Each read method continues where the previous one stopped, so
 * callers must read values in the same order and widths they were written. Failures are printed
 * rather than thrown: if the file could not be opened the stream stays null and each public read
 * method returns -1 or null. safeClose releases the stream when reading is done.
 */
package com.dortefen.rx.storage.module.file;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * StorageFile 文件读取器
 *
 */
public class StorageFileReader {
    /**
     * Chunk size readContent uses both for the initial ByteArrayOutputStream capacity and for each
     * read call.
     */
    private final static int BUFFER = 1024;

    /**
     * Null when the file could not be opened; every read method checks this before touching the
     * stream.
     */
    private DataInputStream mInputStream;
    private File mFile;

    public StorageFileReader(File file) {
        mFile = file;

        try {
            // The file is opened eagerly here, and a missing file leaves mInputStream null instead
            // of failing construction.
            mInputStream = new DataInputStream(new FileInputStream(mFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Returns one unsigned byte from 0 to 255, or -1 at end of stream or when no stream exists; an
     * IOException yields 0.
     */
    private int read() {
        if (mInputStream == null)
            return -1;

        int read = 0;
        try {
            read = mInputStream.read();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return read;
    }

    /**
     * Reads four bytes big-endian. A stored -1, end of file and an I/O error all yield -1.
     */
    public int readInt() {
        if (mInputStream == null)
            return -1;

        try {
            return mInputStream.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Reads eight bytes big-endian, with the same -1 result on end of file or error as readInt.
     */
    public long readLong() {
        if (mInputStream == null)
            return -1;

        try {
            return mInputStream.readLong();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 读取文件中所有剩余的数据，转为String
     */
    public String readString() {
        if (mInputStream == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int k;

            // Drains the stream in 4096-byte chunks up to end of file, so any later read on this
            // reader returns -1.
            while ((k = mInputStream.read(b)) != -1) {
                outputStream.write(b, 0, k);
            }
            // Decodes with the platform default charset, whereas the writer encodes strings as
            // UTF-8.
            String result = new String(outputStream.toByteArray());
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * A single read may fill fewer than buffer.length bytes; the return value is the count
     * actually read.
     */
    public int read(byte[] buffer) {
        if (mInputStream == null)
            return -1;

        try {
            return mInputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public String readContent() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER);
        byte[] buffer = new byte[BUFFER];
        try {
            if (mInputStream == null)
                return null;

            int count = 0;
            // Same draining as readString but in 1024-byte chunks, leaving the stream at end of
            // file.
            while ((count = mInputStream.read(buffer, 0, BUFFER)) != -1) {
                baos.write(buffer, 0, count);
            }

            byte[] data = baos.toByteArray();
            return new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loops because one read may return fewer bytes than asked: for length 10, reads of 6 and then
     * 4 stop at count 10. If the file ends early, the exception is printed and the array is still
     * returned, with its unread tail left zero.
     */
    private byte[] streamToBytes(int length) {
        byte[] bytes = new byte[length];

        try {
            if (mInputStream == null) {
                return bytes;
            }

            int count = 0;
            while (count < length) {
                int read = mInputStream.read(bytes, count, length - count);
                if (read == -1) {
                    break;
                }
                count += read;
            }
            if (count != length) {
                throw new IOException("Expected " + length + " bytes, read " + count + " bytes");
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Closing the DataInputStream also closes the wrapped FileInputStream.
     */
    public void safeClose() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
