/*
 * Manages one floating view shared across activities. When the cached status enables the float
 * ball, showFloatView waits 400 ms and removes any existing FloatView. It then builds a new one
 * only if the saved "floating_ball_pattern" is one of four recognised codes. destroyFloatball,
 * hideFloatView and configurationChanged all act on that same instance.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.widget.FloatView;
import com.lanrenia.welfaresdk.SPUtil;

public class FloatHelper {
    private static volatile FloatHelper INSTANCE;
    private FloatView mFloatView;
    /**
     * The pattern codes are compared as strings with the value read from SPUtil.
     */
    private static final String FLOATBALL_DEFAULT = "1"; //默认
    private static final String FLOATBALL_HONGBAO = "2"; //经典红包模式
    private static final String FLOATBALL_AIQIYI = "3"; //爱奇艺模式
    private static final String FLOATBALL_ZHANGYUE = "4"; //掌阅模式

    private FloatHelper(){}

    public static FloatHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void showFloatView(final Activity context) {
        if (CacheHelper.getHelper().getmStatusBean().getFloat_ball()) {
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the work if the activity started finishing during the 400 ms delay.
                    if (context.isFinishing()) return;

                    // The old view is torn down first, so at most one FloatView exists at a time.
                    if (mFloatView != null) {
                        mFloatView.setVisibility(View.GONE);
                        mFloatView.destroy();
                        mFloatView = null;
                    }

                    String floating_pattern = SPUtil.get(context, "floating_ball_pattern");
                    // A value of "1" to "4" shows a new view; any other value leaves no float view
                    // once the old one is removed.
                    if (floating_pattern.equals(FLOATBALL_DEFAULT) || floating_pattern.equals(FLOATBALL_HONGBAO) || floating_pattern.equals(FLOATBALL_AIQIYI) || floating_pattern.equals(FLOATBALL_ZHANGYUE)) {
                        mFloatView = new FloatView(context);
                        mFloatView.show();
                    }
                }
            },400);
        }
    }

    //activity 销毁时调用
    public void destroyFloatball(Activity activity) {
        // Destroys only when the given activity is the exact context the view was built with, so a
        // view owned by another activity survives.
        if (mFloatView != null && activity == mFloatView.getContext()) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }

    //activity 切换时调用  隐藏  显示
    public void hideFloatView(Activity activity) {
        // Hides only when the view is attached to a parent.
        if (mFloatView != null && mFloatView.getParent() != null) {
            mFloatView.hide();
        }
    }

    //横竖屏切换
    public void configurationChanged(Configuration newConfig) {
        if (mFloatView != null) {
            mFloatView.onConfigurationChanged(newConfig);
        }
    }
}
