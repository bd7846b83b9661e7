package com.lantero.common.utils;

import android.content.Context;

import com.lanrenia.sdk.market.util.DataUtil;

public class AssetsUtil {

    /**
     * assets 下文件的文本内容；文件不存在时为 ""（不是 null）。
     */
    public static String getAssetsJson(String fileName, Context context) {
        return DataUtil.getAsset(context, fileName);
    }
}
