package com.lanrenia.sdk.market.util;

import android.app.Activity;
import android.widget.ImageView;

import com.lanrenia.sdk.market.crypto.AesCipher;
import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.util2.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 同 util2.CommonUtils，密钥取 MixSDKConfig.getGameKey()
 */
public class Util {

    public static boolean isPortrait(Activity activity) {
        return CommonUtils.isPortrait(activity);
    }

    public static void getUrlImage(String url, ImageView imageView) {
        CommonUtils.loadImageAsync(url, imageView);
    }

    /**
     * 按 key 排序拼接 value，再拼 gameKey，取 MD5
     */
    public static String getSign(Map<String, Object> map) {
        return CommonUtils.signParamsWithKey(map, MixSDKConfig.getGameKey(), new ArrayList<String>());
    }

    public static String mapAesEncode(Map<String, Object> map) {
        return AesCipher.encryptAes(MixSDKConfig.getGameKey().substring(0, 16), new JSONObject(map).toString());
    }

    public static Map<String, Object> jsonToMap(String json) {
        return CommonUtils.parseJsonToMap(json);
    }

    public static int compareVersions(String appVer, String releaseVer) {
        return CommonUtils.compareVersions(appVer, releaseVer);
    }
}
