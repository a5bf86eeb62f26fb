/*
 * Wraps JCA cipher calls for a hybrid scheme: randomAESKey makes a 128-bit AES key, encryptByAES
 * and decryptByAES apply such a key with AES/ECB/PKCS5Padding, and encryptByRSA encrypts bytes
 * under an RSA public key supplied as Base64-encoded X.509 text. No state is shared; each call
 * builds its own KeyFactory, Cipher or KeyGenerator. Each method logs the failures it catches and
 * returns null in place of a result.
 */
package com.dortefen.commons.msa;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密工具类.
 *
 */

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static byte[] encryptByRSA(byte[] data, String key) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key text is Base64 decoded, then parsed as an X.509 SubjectPublicKeyInfo
            // encoding.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
            PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 v1.5 padding limits input to the modulus size minus 11 bytes, e.g. 245 bytes
            // for a 2048-bit key, so a 16-byte AES key fits.
            return cipher.doFinal(data);
        } catch (Throwable t) {
            Log.e(TAG, "RSA encrypt failed", t);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static byte[] encryptByAES(byte[] data, byte[] key) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            // PKCS5 padding rounds output up to the next whole 16-byte block, e.g. 20 bytes become
            // 32 and 16 bytes also become 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            return cipher.doFinal(data);
        } catch (Throwable t) {
            Log.e(TAG, "AES encrypt failed", t);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static byte[] decryptByAES(byte[] data, byte[] key) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // Decrypting with the wrong key usually fails the padding check, and that exception is
            // caught so the method returns null.
            return cipher.doFinal(data);
        } catch (Exception t) {
            Log.e(TAG, "AES decrypt failed", t);
        }
        return null;
    }


    public static SecretKey randomAESKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // A 128-bit size gives a 16-byte encoded key, a valid length for the SecretKeySpec
            // built in encryptByAES.
            generator.init(128);
            return generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "generate AES key failed", e);
            return null;
        }
    }
}
