/*
 * Encrypts a string with AES/ECB/PKCS5Padding and returns the ciphertext as single-line Base64.
 * The key string's default-charset bytes are used directly as the raw key.
 */
package com.lanrenia.sdk.market.crypto;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * for encrypting
 */
public class AesCipher {

    public static String encryptAes(String key, String content) {
        byte[] cipher = null;
        try {
            Key aesKey = buildSecretKey(key);
            Cipher byteCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byteCipher.init(Cipher.ENCRYPT_MODE, aesKey);
            cipher = byteCipher.doFinal(content.getBytes());
        } catch (Exception e) {
            // Any failure, such as a key whose byte length is not 16, 24 or 32, becomes an
            // unchecked exception, so a null result never reaches the Base64 step.
            throw new IllegalStateException("AES encryption failed", e);
        }

        String  failEnCodeTry = Base64.encodeToString(cipher, Base64.NO_WRAP);
        return failEnCodeTry;
    }


    private static Key buildSecretKey(String aesKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            return secretKeySpec;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }


}
