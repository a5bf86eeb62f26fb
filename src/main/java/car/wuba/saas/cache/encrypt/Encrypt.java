/*
 * Maps any cache key to a name that matches DiskLruCache's [a-z0-9_-]{1,120} key rule, so any
 * string can serve as a disk or preferences key.
 */
package car.wuba.saas.cache.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * describe :缓存key的转换:取key的MD5(32位小写十六进制),作文件名和存储key都安全
 */
public class Encrypt {

    public String getEncryptKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first. Masking with 0xf drops the sign,
                // so byte -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
