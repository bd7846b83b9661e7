package com.lanrenia.sdk.market.crypto;

import java.security.MessageDigest;

/**
 * for signing
 */
public class Md5Util {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
