package com.lanrenia.sdk.analy.data.model;

/**
 * 统计接口返回：code 200 成功，-103 不计入（静默）
 */
public class BaseModel {
    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
