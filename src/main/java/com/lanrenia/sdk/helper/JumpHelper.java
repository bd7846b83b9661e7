/*
 * Static launchers that open SDK pages by starting SDKActivity with a theme, a non-cancelable flag
 * and a fragment tag naming the page to show. Both startPage overloads derive the tag from the
 * fragment class's simple name, one with the default theme and one with a caller-supplied theme.
 * startUserProtocolPage instead opens the web fragment, passing the agreement URL and title in
 * extras.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * description :负责做各种页面跳转的操作
 */

public class JumpHelper {


    public static void startPage(Context mContext, Class<? extends SupportFragment> target) {
        // A null target is logged and ignored, so no activity starts.
        if (target == null) {
            LogUtils.d("目标页面为空，忽略此次跳转");
            return;
        }

        // A null context falls back to the cached application context, which is not an activity
        // and so gets FLAG_ACTIVITY_NEW_TASK below on API 16 and above.
        if (mContext == null) {
            mContext = CacheHelper.getHelper().getApplicationContext();
        }

        Intent intent = new Intent(mContext, SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632641);
        intent.putExtra("KEY_CANCELABLE", false);
        // Example: target RealNameFragment gives the tag "RealNameFragment".
        intent.putExtra("KEY_FRAGMENT_TAG", target.getSimpleName());

        if ((!(mContext instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivity(mContext, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
    }

    /**
     * Same steps as the first overload, except that the theme comes from the caller.
     */
    public static void startPage(Context mContext, Class<? extends SupportFragment> target, int theme) {
        if (target == null) {
            LogUtils.d("目标页面为空，忽略此次跳转");
            return;
        }

        if (mContext == null) {
            mContext = CacheHelper.getHelper().getApplicationContext();
        }

        Intent intent = new Intent(mContext, SDKActivity.class);
        intent.putExtra("KEY_THEME", theme);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", target.getSimpleName());

        if ((!(mContext instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivity(mContext, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
    }


    /**
     * 跳转的webview界面逻辑在此处实现
     *
     * @param mContext
     */
    public static void startUserProtocolPage(Context mContext) {
        String url = CacheHelper.getHelper().getmAppInfoBean().getPolicy_url();
        // A null or whitespace-only policy URL, such as " ", falls back to the built-in agreement
        // URL.
        if (url == null || TextUtils.isEmpty(url.trim())) {
            url = "https://www.portal.example/Usersafe/user_yhxy";
        }

        Intent intent = new Intent(mContext, SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632642);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", url);
        bundle.putString("KEY_FRAGMENT_WEB_TITLE", "用户协议及隐私政策");
        intent.putExtras(bundle);

        // Unlike startPage, this starts directly on mContext, with no NEW_TASK flag, no transition
        // animation and no fallback for a null context.
        mContext.startActivity(intent);
    }
}
