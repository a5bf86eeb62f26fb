package com.dortefen.commoncode.network;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A response body stream with the length the server announced (-1 when unknown); a null stream reads as empty.
 */
public class RespInputStream extends FilterInputStream {

    public final int length;

    public RespInputStream(InputStream in, int length) {
        // A null stream reads as ended at once; length is kept as given, e.g. -1.
        super(in != null ? in : new ByteArrayInputStream(new byte[0]));
        this.length = length;
    }
}
