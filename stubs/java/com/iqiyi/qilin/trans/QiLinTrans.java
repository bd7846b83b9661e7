// Stand-in for iQiyi's QiLin conversion-tracking SDK (QiLinTrans): reports nothing anywhere.
package com.iqiyi.qilin.trans;

import android.content.Context;

import org.json.JSONObject;

public class QiLinTrans {

    public static void setDebug(TransParam.LogLevel level, boolean debug, String logPath) {
    }

    public static void init(Context context, String appId, String channel, String oaid) {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }

    public static void uploadTrans(String event, JSONObject contents) {
    }

    public static void uploadTrans(String event) {
    }
}
