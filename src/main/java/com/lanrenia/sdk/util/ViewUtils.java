package com.lanrenia.sdk.util;

import android.content.Context;

public class ViewUtils {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
