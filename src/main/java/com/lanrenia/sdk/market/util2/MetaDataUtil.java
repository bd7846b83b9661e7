package com.lanrenia.sdk.market.util2;

import android.content.Context;

import com.lanrenia.sdk.market.util.DataUtil;

/**
 * 同 util.DataUtil.getApplication：缺少的 key 得到 "null"，读取失败得到 null
 */
public class MetaDataUtil {

    public static String getMetaData(Context context, String key) {
        return DataUtil.getApplication(context, key);
    }
}
