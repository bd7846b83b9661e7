/*
 * Holds one string key, LOGINTIME, prefixed with the package name.
 */
package com.lanrenia.sdk.market.data;

public class Constant {
    public static final String LOGINTIME = "com.lanrenia.sdk.market.LOGINTIME";
}
