package com.lanrenia.sdk.util;

import android.content.Context;

/**
 * 按名字查资源 id（getIdentifier），init 之前调用会抛 NullPointerException。
 * market.util.RUtil 继承本类，两边共用同一个 context。
 */
public class RUtil {
    private static Context sContext;
    private static String sPackageName;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sPackageName = sContext.getPackageName();
    }

    private static int get(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sPackageName);
    }

    public static int layout(String name) {
        return get(name, "layout");
    }

    public static int id(String name) {
        return get(name, "id");
    }

    public static int string(String name) {
        return get(name, "string");
    }

    public static int drawable(String name) {
        return get(name, "drawable");
    }

    public static int color(String name) {
        return get(name, "color");
    }

    // 样式名可带点，如 SDK7477Theme.Activity.Center，原样传入
    public static int style(String name) {
        return get(name, "style");
    }

    // anim 资源
    public static int adnim(String name) {
        return get(name, "anim");
    }
}
