package com.lanrenia.sdk.market.util2;

import android.text.SpannableString;
import android.view.View;

import com.lanrenia.sdk.market.util.TextUtil;

/**
 * 同 util.TextUtil
 */
public class TextUtil2 {

    public static SpannableString highlightKeyWord(String color, String text, String keyWord, View.OnClickListener listener) {
        return TextUtil.checkKeyWordWithoutWithClick(color, text, keyWord, listener);
    }
}
