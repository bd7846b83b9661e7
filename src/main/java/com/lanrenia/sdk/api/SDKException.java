package com.lanrenia.sdk.api;

/**
 * SDK 对外的错误；非受检异常，可直接 throw。
 */
public abstract class SDKException extends RuntimeException {

    public SDKException(String message) {
        super(message);
    }

    public abstract String getErrorCode();

    public abstract String getErrorMsg();
}
