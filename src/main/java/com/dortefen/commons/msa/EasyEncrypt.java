/*
 * Encrypts a string in two layers: a fresh AES key from Utils encrypts the UTF-8 content, and that
 * key's bytes are encrypted under an RSA public key given as Base64 text. Both ciphertexts are
 * turned into uppercase hex by bytesToHex and returned together in an EncryptItem, while
 * hexToBytes turns such hex back into bytes.
 */
package com.dortefen.commons.msa;

import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.SecretKey;

/**
 * 数据加密工具
 *
 */

public class EasyEncrypt {
    private static final String TAG = EasyEncrypt.class.getSimpleName();

    /**
     * Pairs the hex of the RSA-encrypted AES key with the hex of the AES-encrypted content.
     */
    public static class EncryptItem {
        private String key;
        private String content;

        public EncryptItem(String key, String content) {
            this.key = key;
            this.content = content;
        }

        public String getAESKey() {
            return key;
        }

        public String getEncodeContent() {
            return content;
        }
    }

    /**
     * Returns null when no AES key can be made or a step throws; a null from a Utils cipher call
     * instead leaves the matching EncryptItem field null.
     */
    @Nullable
    public static EncryptItem encode(String content, String encryptKey){
        SecretKey secretKey = Utils.randomAESKey();
        if (secretKey == null){
            return null;
        }
        try {
            byte[] key = Utils.encryptByRSA(secretKey.getEncoded(), encryptKey);
            byte[] encryptContent = Utils.encryptByAES(content.getBytes("UTF-8"), secretKey.getEncoded());
            return new EncryptItem(bytesToHex(key), bytesToHex(encryptContent));
        } catch (Throwable t){
            Log.e(TAG, "encode failed", t);
            return null;
        }
    }

    private static String base64(byte[] data) throws UnsupportedEncodingException {
        return new String(Base64.encode(data, Base64.DEFAULT), "UTF-8");
    }

    private final static char[] HEX = "0123456789ABCDEF".toCharArray();
    @Nullable
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null){
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0..255, e.g. byte -1 becomes 255 and yields "FF";
            // without it, -1 >>> 4 would index far outside HEX.
            int v = bytes[i] & 0xff;
            chars[2*i] = HEX[v >>> 4];
            chars[2*i + 1] = HEX[v & 0x0f];
        }
        return new String(chars);
    }

    @Nullable
    public static byte[] hexToBytes(String ss) {
        if (ss == null){
            return null;
        }
        int length = ss.length();
        // Expects an even-length string of hex digits; each pair of chars becomes one byte, e.g.
        // "1F" gives 0x1F.
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(ss.charAt(i), 16) << 4)
                    + Character.digit(ss.charAt(i+1), 16));
        }
        return data;
    }

}
