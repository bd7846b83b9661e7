package com.lanrenia.sdk.util.security;

import android.util.Base64;

import com.lanrenia.sdk.market.crypto.AesCipher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding + Base64，与 market.crypto.AesCipher 同一方案；key 为 16 位字符串。
 */
public class CryptAES {

    public static String AES_Encrypt(String key, String content) {
        return AesCipher.encryptAes(key, content);
    }

    // 解密失败返回 null
    public static String AES_Decrypt(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
