// Stand-in for Tencent GDT's ActionUtils: reports nothing anywhere.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onLogin(String method, boolean success) {
    }

    public static void onRegister(String method, boolean success) {
    }

    public static void onUpdateLevel(int level) {
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
    }
}
