/*
 * Checks the grant results handed to a permission-request callback.
 */
package com.lanrenia.sdk.market.util;

import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * 所有权限是否全部授权
     *
     * @param grantResults 权限结果数组
     * @return 是否所有权限已被授权
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, which Android delivers when the request is interrupted, counts as not
        // granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
