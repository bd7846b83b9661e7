/*
 * Base for full-screen swipe-back fragments with a back-arrow header. onCreateView inflates
 * getLayoutId into mContentView, then runs initTitleBar and then initView, so the header is ready
 * before subclass setup. initTitleBar hides the close button, shows the back button wired to the
 * activity's back press, and fills the title from the subclass's getTitle string resource. The
 * remaining helpers cover main-thread posting, toasts, the loading dialog and runtime permissions.
 */
package com.lanrenia.sdk.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.ui.base.fragment.swipeback.me.yokeyword.fragmentation_swipeback.SwipeBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

/**
 * Desc: 全屏显示Fragment
 */

public abstract class BaseFullScreenFragment extends SwipeBackFragment {

    protected TextView mTitle;

    protected ImageView mIvBack;

    private ImageView mIvClose;

    private Handler mHandler;

    protected View mContentView;

    /**
     * Request code sent by requestPermission; this fragment's permission callback receives it.
     */
    protected static final int PERMISSION_REQUEST_CODE = 0X000F;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        // Order matters here: findViewById needs mContentView already assigned, and initView may
        // rely on mTitle and mIvBack being set.
        initTitleBar();
        initView();
        return mContentView;
    }

    /**
     * 获取布局文件
     *
     * @return layout
     */
    protected abstract int getLayoutId();

    /**
     * String resource shown in the header; initTitleBar passes it to setTitle while onCreateView
     * runs.
     */
    @StringRes
    protected abstract int getTitle();

    /**
     * Content View Init
     */
    protected abstract void initView();

    /**
     * 获取ContentView
     *
     * @return View
     */
    protected View getContentView() {
        return mContentView;
    }

    /**
     * 查找View
     *
     * @param id view id
     * @return view
     */
    protected <T extends View> T findViewById(int id) {
        // Returns null until onCreateView assigns the content view.
        return getContentView() == null ? null : getContentView().findViewById(id);
    }

    /**
     * run on UIThread
     *
     * @param runnable runnable
     */
    protected void runOnUiThread(Runnable runnable) {
        // The handler is created once on the main looper and reused; runnables are always queued
        // and never run inline.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    /**
     * 使用Toast显示消息
     *
     * @param msg 消息
     */
    protected void showToast(final String msg) {
        // A new main-looper handler on each call lets background threads show toasts.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(_mActivity, msg);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // The layout must contain the head title, close and back ids; otherwise the first call on
        // a null view throws during onCreateView.
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.getPaint().setFakeBoldText(true);

        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        // The close button starts hidden, so a listener from setCloseListener only fires if a
        // subclass makes the button visible again.
        mIvClose.setVisibility(View.GONE);

        mIvBack = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
        mIvBack.setVisibility(View.VISIBLE);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        // Runs after mTitle is assigned, so the guarded setTitle below actually applies the
        // subclass title.
        setTitle(getTitle());

    }

    /**
     * 设置标题
     *
     * @param res
     */
    protected void setTitle(@StringRes int res) {
        // The guard makes a call before initTitleBar do nothing instead of throwing.
        if (mTitle != null) {
            mTitle.setText(res);
        }
    }

    /**
     * 设置关闭的点击事件
     *
     * @param listener
     */
    protected void setCloseListener(View.OnClickListener listener) {
        mIvClose.setOnClickListener(listener);
    }

    /**
     * 显示Loading
     */
    protected void showLoading() {
        DialogHelper.getInstance().showProgress(_mActivity, "加载中");
    }

    /**
     * 隐藏Loading
     */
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
}
