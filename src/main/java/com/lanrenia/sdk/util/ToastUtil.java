package com.lanrenia.sdk.util;

import android.content.Context;
import android.widget.Toast;

import com.lanrenia.sdk.cache.Utils;

/**
 * 任意线程可调用：不在主线程时转到主线程显示。
 */
public class ToastUtil {
    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
