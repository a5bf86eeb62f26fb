package car.wuba.saas.publish.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a post: the MD5 (lower-case hex) of its "Paras" value followed by the timestamp, so the
 * server can tell the parameters were not changed on the way.
 */
public class PublishSecurityHelper {

    public static String getSignString(String paras, String t) {
        try {
            // UTF-8 fixes the bytes on every device; a null paras hashes as empty.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(((paras == null ? "" : paras) + t).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255 and %02x keeps leading zeros: byte 0x0a becomes "0a", so
                // the result is always 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
