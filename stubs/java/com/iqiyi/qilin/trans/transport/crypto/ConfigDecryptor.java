// Stand-in for the QiLin SDK's ConfigDecryptor: decodes nothing, hands the text back as it came.
package com.iqiyi.qilin.trans.transport.crypto;

public class ConfigDecryptor {

    public static String decrypt(String data, String key) {
        return data;
    }
}
