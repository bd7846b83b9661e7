package com.lanrenia.sdk.cache;

import android.content.Context;

import com.lanrenia.welfaresdk.SPUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号：最近账号、各账号密码（未记住密码时为 ""）、历史账号（最近的在前）
 */
public class AutoLoginUtil {
    private static final String LAST_USER = "LAST_LOGIN_USERNAME";
    private static final String PWD_PREFIX = "LOGIN_PWD_";
    private static final String HISTORY = "LOGIN_HISTORY";

    public static void saveAccountInfo(Context context, String username, String password) {
        SPUtil.save(context, LAST_USER, username);
        SPUtil.save(context, PWD_PREFIX + username, password == null ? "" : password);
        List<String> list = getHistoryList(context);
        list.remove(username);
        list.add(0, username);
        SPUtil.save(context, HISTORY, new JSONArray(list).toString());
    }

    public static String getLastLoginUserName(Context context) {
        return SPUtil.get(context, LAST_USER);
    }

    public static String getLastLoginPwd(Context context, String username) {
        return SPUtil.get(context, PWD_PREFIX + username);
    }

    public static List<String> getHistoryList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(SPUtil.get(context, HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
