package com.lanrenia.sdk.analy.data.model;

import org.json.JSONObject;

/**
 * 不带数据的统计返回，只读 code 和 msg（或 message）
 */
public class EmptyInfo extends BaseModel {

    // 从不返回 null；不是 JSON 时 code 为 -1，message 为原文
    public static BaseModel parse(String json) {
        EmptyInfo info = new EmptyInfo();
        try {
            JSONObject jo = new JSONObject(json);
            info.code = jo.optInt("code", -1);
            info.message = jo.has("msg") ? jo.optString("msg") : jo.optString("message");
        } catch (Exception e) {
            info.code = -1;
            info.message = json;
        }
        return info;
    }
}
