// The device id server (https://data.example) of com.dortefen.xxzl.deviceid: hands out tokens, keeps the reports as
// they arrive (their bodies are encoded by the SDK and stay so) and answers the sid for a token it issued. Replies are
// plain JSON, which the SDK's PlainDataReceiver reads and CodecDataReceiver passes through undecoded ('{' > 10).
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceIdRoutes {

    /** The report bodies received, byte for byte. */
    public static final List<byte[]> reports = new CopyOnWriteArrayList<>();
    /** Tokens issued, with the sid each one is answered. */
    private static final Map<String, String> sids = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        s.route("/getToken", request -> {
            String token = UUID.randomUUID().toString();
            sids.put(token, "sid-" + hash(token.getBytes(StandardCharsets.UTF_8)));
            return StandInServer.Reply.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"" + token + "\"}}");
        });
        s.route("/sdk/android/report", request -> {
            reports.add(request.body);
            // No sid here, so the SDK asks /getDeviceId for it.
            String id = hash(request.body);
            return StandInServer.Reply.json("{\"code\":0,\"msg\":\"ok\",\"deviceId\":\"dev-" + id
                    + "\",\"smartId\":\"smart-" + id + "\"}");
        });
        s.route("/getDeviceId", request -> {
            String sid = sids.get(request.param("token", ""));
            return StandInServer.Reply.json(sid == null ? "{\"code\":1,\"msg\":\"unknown token\"}"
                    : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"xxzlsid\":\"" + sid + "\"}}");
        });
    }

    /** The first 8 bytes of the SHA-256 of data, in hex. */
    private static String hash(byte[] data) throws java.io.IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) hex.append(String.format("%02x", digest[i]));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new java.io.IOException(e);
        }
    }
}
