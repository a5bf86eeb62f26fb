// Stand-in for the action-log upload of the app's server: ActionLog posts the zipped log directory with the device
// fields as a multipart form to HTTP_API_DOMAIN + "api/log/trackaction"; the domain already ends in "/api/log/", so
// the path asked for is /api/log/api/log/trackaction. Each upload is kept (fields, headers, the log lines of each
// file in the zip) and answered with result "0" when it holds a readable zip of log files, "1" otherwise.
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ActionLogRoutes {

    public static final String PATH = "/api/log/api/log/trackaction";

    /** One upload as received. */
    public static class Upload {
        public final Map<String, String> headers;
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Name of each file in the zip and its lines. */
        public final Map<String, List<String>> logFiles = new LinkedHashMap<>();

        Upload(Map<String, String> headers) {
            this.headers = headers;
        }
    }

    private static final List<Upload> uploads = new ArrayList<>();

    static void register(StandInServer s) {
        s.route(PATH, ActionLogRoutes::upload);
    }

    /** The uploads received so far, oldest first. */
    public static List<Upload> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    private static StandInServer.Reply upload(StandInServer.Request request) throws IOException {
        Upload upload = new Upload(request.headers);
        String error = null;
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!"POST".equals(request.method) || !type.startsWith("multipart/form-data") || at < 0) {
            error = "not a multipart POST";
        } else {
            byte[] logfile = parts(request.body, type.substring(at + 9).replace("\"", ""), upload.fields);
            if (logfile == null) {
                error = "no logfile part";
            } else if (!unzip(logfile, upload.logFiles)) {
                error = "logfile is not a zip of log files";
            }
        }
        synchronized (uploads) {
            uploads.add(upload);
        }
        return StandInServer.Reply.json(error == null ? "{\"result\":\"0\"}"
                : "{\"result\":\"1\",\"msg\":\"" + error + "\"}");
    }

    /** Puts the text parts into fields and returns the bytes of the "logfile" part (null without one). */
    private static byte[] parts(byte[] body, String boundary, Map<String, String> fields) {
        byte[] logfile = null;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if ("logfile".equals(name)) {
                logfile = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return logfile;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static boolean unzip(byte[] zip, Map<String, List<String>> files) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                files.put(entry.getName(), text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\n")));
            }
        } catch (IOException e) {
            return false;
        }
        return !files.isEmpty();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
