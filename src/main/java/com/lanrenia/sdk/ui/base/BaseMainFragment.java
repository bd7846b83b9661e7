/*
 * Base for the SDK's main-screen fragments, built on plain SupportFragment without swipe-back.
 * onCreateView inflates getLayoutId and calls initView, and onDestroyView detaches that same view
 * from its parent. A back press finishes the whole host activity. On top of the thread, toast,
 * loading and permission helpers, it adds view lookup by resource name, multi-permission checks
 * and a for-result fragment start.
 */
package com.lanrenia.sdk.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

/**
 * 主页面使用的Fragment基类
 */
public abstract class BaseMainFragment extends SupportFragment {

    private View mContentView;

    private Handler mHandler;

    protected TextView title;

    protected ImageView close;

    protected static final int PERMISSION_REQUEST_CODE = 0x0000025;

    /**
     * A request code that callers can pass to startBrotherFragmentForResult; the result comes back
     * through onFragmentResult.
     */
    public static final int START_FRAGMENT_REQUEST_CODE = 0X0000001B;

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled, so no fragment is popped; the activity
        // closes instead.
        _mActivity.finish();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mContentView;
    }

    /**
     * 获取布局文件
     *
     * @return layout
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected View getContentView() {
        return mContentView;
    }

    protected <T extends View> T findViewById(int id) {
        return getContentView() == null ? null : (T) getContentView().findViewById(id);
    }

    protected <T extends View> T findViewById(String resName) {
        // A null or empty name returns null without a resource lookup; otherwise RUtil resolves
        // the name to an id.
        if (TextUtils.isEmpty(resName)) return null;
        return findViewById(RUtil.id(resName));
    }

    protected void runOnUiThread(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    /**
     * Uses the framework Toast directly and posts it to the main looper, so background threads may
     * call this.
     */
    protected void showToast(final String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showLoading() {
        DialogHelper.getInstance().showProgress(_mActivity, "加载中");
    }

    protected void hideLoading() {
        DialogHelper.getInstance().hideProgress();
    }

    /**
     * 检查权限
     *
     * @param permission 需要申请的权限
     * @return 是否获得改权限
     */
    protected boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(_mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean checkPermissions(String... permission) {
        // Starts at true, so an empty list reports all granted. The &= operator does not
        // short-circuit, so every permission is checked: granted and then denied gives true &
        // false = false.
        boolean res = true;
        for (String p : permission) {
            res &= checkPermission(p);
        }
        return res;
    }

    /**
     * 申请所需权限
     *
     * @param permission 请求权限
     */
    protected void requestPermission(String... permission) {
        requestPermissions(permission, PERMISSION_REQUEST_CODE);
    }

    /**
     * 开启兄弟Fragment
     *
     * @param targetFragment target fragment
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    public void startBrotherFragmentForResult(SupportFragment targetFragment, int requestCode) {
        // The target's result is delivered back to this fragment's onFragmentResult with the same
        // requestCode.
        startForResult(targetFragment, requestCode);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown and expects mContentView to still sit in a ViewGroup
        // parent, from which it is removed.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        parent.removeView(mContentView);
    }
}
