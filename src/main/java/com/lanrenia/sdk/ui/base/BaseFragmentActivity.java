/*
 * Base activity for the SDK's fragment screens, configured from intent extras in onCreate. THEME
 * picks a centered or fullscreen style, ORIENTATION optionally fixes the screen orientation,
 * CANCELABLE controls dismissal on an outside touch, and FRAGMENT_TAG is kept for subclasses.
 * Theme and orientation are applied before super.onCreate so that they take effect when the window
 * is built. Helpers then handle runtime permissions, the soft keyboard and a window size scaled to
 * the display.
 */
package com.lanrenia.sdk.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportActivity;
import com.lanrenia.sdk.util.RUtil;

/**
 * Desc: Fragment Activity
 */

public abstract class BaseFragmentActivity extends SupportActivity {

    /**
     * Request code used by requestPermission; the activity's onRequestPermissionsResult receives
     * 0x0011.
     */
    public static final int PERMISSION_REQUEST_CODE = 0X0011;

    public static final int THEME_CENTER = 0X00747701;

    public static final int THEME_FULL = 0X00747702;

    public static final String THEME = "KEY_THEME";

    public static final String ORIENTATION = "KEY_ORIENTATION";

    public static final String FRAGMENT_TAG = "KEY_FRAGMENT_TAG";

    public static final String CANCELABLE = "KEY_CANCELABLE";

    public static final String DATAS = "DATAS";

    protected int mTheme;

    protected boolean isCancelable;

    protected String mTargetFragmentTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A missing extra yields -1, which is not THEME_CENTER, so every value other than
        // THEME_CENTER selects the fullscreen style.
        mTheme = getIntent().getIntExtra(THEME, -1);
        if (mTheme == THEME_CENTER) {
            setTheme(RUtil.style("SDK7477Theme.Activity.Center"));
        } else {
            setTheme(RUtil.style("SDK7477Theme.Activity.Fullscreen"));
        }
        // -2 means no orientation was passed
        int orientation = getIntent().getIntExtra(ORIENTATION, -2);
        // Every value from -1 upward is forwarded, so -1 (unspecified orientation in ActivityInfo)
        // is also applied explicitly.
        if (orientation > -2) {
            setRequestedOrientation(orientation);
        }
        super.onCreate(savedInstanceState);
        // Defaults to true, so without the extra a touch outside the window closes the activity.
        isCancelable = getIntent().getBooleanExtra(CANCELABLE, true);
        setFinishOnTouchOutside(isCancelable);
        mTargetFragmentTag = getIntent().getStringExtra(FRAGMENT_TAG);
    }

    //是否有权限
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    //申请权限
    public void requestPermission(String... permission) {
        ActivityCompat.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
    }

    //隐藏键盘
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only a focused view provides a window token to hide the keyboard from; the hidden
        // soft-input state is set either way.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    //强制显示键盘
    public void showSoftInput(int viewId) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; the view id must
        // exist in the current layout.
        imm.showSoftInput(findViewById(viewId), InputMethodManager.SHOW_FORCED);
    }

    //切换键盘
    public void toggleSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置布局文件窗口大小
     *
     * @param verticalWidthRate    竖屏时的宽比例
     * @param verticalHeightRate   竖屏时的高比例
     * @param horizontalWidthRate  横屏时的宽比例
     * @param horizontalHeightRate 横屏时的高比例
     */
    protected void setWindowSize(double verticalWidthRate, double verticalHeightRate, double horizontalWidthRate, double horizontalHeightRate) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;

        // Orientation is judged from the current display size. For example, 1080x1920 with
        // vertical rates 0.9 and 0.5 gives 972 by 960 pixels. A square display uses the horizontal
        // rates.
        if (windowHeight > windowWidth) {
            lp.width = (int) (windowWidth * verticalWidthRate);
            lp.height = (int) (windowHeight * verticalHeightRate);
        } else {
            lp.width = (int) (windowWidth * horizontalWidthRate);
            lp.height = (int) (windowHeight * horizontalHeightRate);
        }

        window.setAttributes(lp);
        // Anchors the resized window to the start edge.
        window.setGravity(Gravity.START);
    }
}
