// The media upload services as the media helpers reach them: pictures posted whole to the file host (answer: the
// stored name, served back under /p1/big/), the QR-code picture upload (multipart, answer {"success","url"}) with
// its cache of what the phone sent for a scanning page (/ajax), and videos in parts after a token (answer to the
// last part: the video's address, served back under /video/). Names are the content's SHA-1, so the same bytes
// get the same name.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MediaRoutes {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    /** A video being received: its announced size and SHA-1, and the bytes so far. */
    private static class Upload {
        final long size;
        final String sha;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(long size, String sha) {
            this.size = size;
            this.sha = sha;
        }
    }

    static void register(StandInServer s) {
        MediaRoutes media = new MediaRoutes();
        s.route("/", media::picture);
        s.route("/p1/big/", request -> media.serve(request, "/p1/big/"));
        s.route("/che/uploadpicnew", media::qrPicture);
        s.route("/ajax", media::ajax);
        s.route("/ershouche/properties/gettoken", media::token);
        s.route("/video/uploadpart", media::part);
        s.route("/video/", request -> media.serve(request, "/video/"));
    }

    /** POST of a picture's bytes to the file host's root: the stored name as text, empty for no bytes. */
    private StandInServer.Reply picture(StandInServer.Request request) {
        if (!"/".equals(request.path)) {
            return text(404, "no endpoint " + request.path);
        }
        if (!"POST".equals(request.method)) {
            return text(405, "POST a picture");
        }
        return text(200, request.body.length == 0 ? "" : store(request.body, ".jpg"));
    }

    /** Multipart "file" with the userId field: {"success":true,"url":...}; false without either. */
    private StandInServer.Reply qrPicture(StandInServer.Request request) {
        Map<String, byte[]> form = multipart(request);
        JSONObject reply = new JSONObject(true);
        byte[] file = form.get("file");
        boolean ok = file != null && file.length > 0 && form.containsKey("userId");
        reply.put("success", ok);
        if (ok) {
            reply.put("url", base(request) + "/p1/big/" + store(file, ".jpg"));
        }
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /**
     * action=uploadpictocache keeps data under key (needs key, userId, data); action=getpicfromcache answers it.
     * {"result": true|false, "data": ...}.
     */
    private StandInServer.Reply ajax(StandInServer.Request request) {
        String action = request.param("action", "");
        String key = request.param("key", null);
        JSONObject reply = new JSONObject(true);
        if ("uploadpictocache".equals(action)) {
            String data = request.param("data", null);
            boolean ok = key != null && data != null && request.param("userId", null) != null;
            if (ok) {
                cache.put(key, data);
            }
            reply.put("result", ok);
        } else if ("getpicfromcache".equals(action)) {
            String data = key == null ? null : cache.get(key);
            reply.put("result", data != null);
            reply.put("data", data);
        } else {
            reply.put("result", false);
        }
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /** A video upload's token and the address its parts go to; respCode 1 without filename, filesize, filesha. */
    private StandInServer.Reply token(StandInServer.Request request) {
        String size = request.param("filesize", null);
        String sha = request.param("filesha", null);
        if (request.param("filename", null) == null || size == null || sha == null) {
            return result(1, "filename, filesize and filesha are needed", null);
        }
        String token = Long.toHexString(System.nanoTime());
        uploads.put(token, new Upload(Long.parseLong(size), sha));
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("uploadUrl", base(request) + "/video/uploadpart");
        return result(0, "", data);
    }

    /**
     * One part: it must start where the last ended and match its length and SHA-1. When the file is whole and
     * matches the token's SHA-1 it is stored and its address answered.
     */
    private StandInServer.Reply part(StandInServer.Request request) {
        Upload upload = uploads.get(request.param("token", ""));
        if (upload == null) {
            return result(1, "unknown token", null);
        }
        synchronized (upload) {
            if (Long.parseLong(request.param("offset", "-1")) != upload.bytes.size()) {
                return result(1, "part out of order", null);
            }
            if (Long.parseLong(request.param("datalen", "-1")) != request.body.length
                    || !sha1(request.body).equals(request.param("datasha", ""))) {
                return result(1, "part damaged", null);
            }
            upload.bytes.write(request.body, 0, request.body.length);
            JSONObject data = new JSONObject(true);
            if (upload.bytes.size() >= upload.size) {
                byte[] video = upload.bytes.toByteArray();
                uploads.remove(request.param("token", ""));
                if (video.length != upload.size || !sha1(video).equals(upload.sha)) {
                    return result(1, "file damaged", null);
                }
                data.put("url", base(request) + "/video/" + store(video, ".mp4"));
            }
            return result(0, "", data);
        }
    }

    private StandInServer.Reply serve(StandInServer.Request request, String prefix) {
        byte[] bytes = files.get(request.path.substring(prefix.length()));
        return bytes == null ? text(404, "no file " + request.path) : new StandInServer.Reply(200, "application/octet-stream", bytes);
    }

    private String store(byte[] bytes, String extension) {
        String name = sha1(bytes).substring(0, 16) + extension;
        files.put(name, bytes);
        return name;
    }

    /** This server's own address, as the client named it. */
    private static String base(StandInServer.Request request) {
        return "http://" + request.headers.getOrDefault("host", "localhost");
    }

    private static StandInServer.Reply result(int code, String msg, JSONObject data) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", code);
        reply.put("errMsg", msg);
        reply.put("respData", data);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    private static StandInServer.Reply text(int status, String text) {
        return new StandInServer.Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(StandInServer.Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int name = headers.indexOf("name=\"");
                if (name >= 0) {
                    String field = headers.substring(name + 6, headers.indexOf('"', name + 6));
                    parts.put(field, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
