package com.lanrenia.sdk.net.helper;

/**
 * 请求失败：服务器返回的 code/msg，或网络/解析异常（code 为 -1）
 */
public class ZsrException extends Exception {
    private int code = -1;

    public ZsrException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ZsrException(Throwable e) {
        super(e.getMessage(), e);
    }

    public int getCode() {
        return code;
    }
}
