/*
 * Writes and reads a small text header block that sits ahead of a cached body in the same stream.
 * writeHeader emits the mark line, one URL-encoded key=value line per entry, and then a blank
 * line. readHeader checks for the mark, parses lines up to the blank one and leaves the stream at
 * the first body byte. When the mark is absent, a stream that supports mark is rewound so the
 * caller can read the body from its start.
 */
package car.wuba.saas.hybrid.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Header block written ahead of a cached body: a mark line, one "key=value" line per header
 * (URL-encoded) and an empty line.
 */
public class ExtraDiskCache {
    private static final String MARK = "HBHEADER";
    /**
     * Bounds both the mark window and the length of any single line.
     */
    private static final int MAX_HEADER = 16 * 1024;
    private final File directory;

    public ExtraDiskCache(File directory) {
        this.directory = directory;
    }

    public boolean writeHeader(OutputStream out, Map<String, String> headers) {
        try {
            StringBuilder sb = new StringBuilder(MARK).append('\n');
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Encoding keeps '=' and newlines inside keys or values from breaking the line
                // format; a null value is written as an empty string.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('\n');
            }
            sb.append('\n');
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the header block and leaves the stream at the body; returns null, with the stream
     * unread if it supports mark, when the entry has no header block.
     */
    public Map<String, String> readHeader(InputStream in) throws IOException {
        InputStream is = in;
        if (is.markSupported()) {
            is.mark(MAX_HEADER);
        }
        if (!MARK.equals(readLine(is))) {
            if (is.markSupported()) {
                is.reset();
            }
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        String line;
        // Reading stops at the blank line or at end of stream; lines with no '=' or with an empty
        // key (eq of 0) are skipped.
        while ((line = readLine(is)) != null && !line.isEmpty()) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                headers.put(URLDecoder.decode(line.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(line.substring(eq + 1), "UTF-8"));
            }
        }
        return headers;
    }

    private static String readLine(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = is.read()) != -1 && c != '\n') {
            // An over-long line yields null, which readHeader takes as a missing mark or as the
            // end of the block.
            if (bytes.size() > MAX_HEADER) {
                return null;
            }
            bytes.write(c);
        }
        if (c == -1 && bytes.size() == 0) {
            return null;
        }
        return bytes.toString("UTF-8");
    }
}
