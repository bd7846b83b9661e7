/*
 * Base for swipe-back child fragments. onCreateView inflates the layout id from getLayoutId into
 * mContentView and then calls initView, so findViewById works from initView onward. The title bar
 * is not set up automatically: a subclass calls initTitleBar, after which setTitle and
 * setCloseListener can use mTitle and mIvClose. The other helpers post work to the main thread,
 * show toasts and the loading dialog, and check or request runtime permissions.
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

public abstract class BaseBackFragment extends SwipeBackFragment {

    public TextView mTitle;

    public ImageView mIvClose;

    private Handler mHandler;

    public View mContentView;

    /**
     * Request code sent by requestPermission, so this fragment's permission callback receives
     * 0x000F.
     */
    protected static final int PERMISSION_REQUEST_CODE = 0X000F;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the framework attaches the returned view to
        // the container itself.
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
        // Returns null before onCreateView has assigned the content view; the result is typed to
        // whatever view type the caller assigns it to.
        return getContentView() == null ? null : getContentView().findViewById(id);
    }

    protected void runOnUiThread(Runnable runnable) {
        // The handler is created once on the main looper and then reused; posting always queues
        // the runnable, so it runs later even when called from the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    protected void showToast(final String msg) {
        // Posting to the main looper lets background threads call this; _mActivity is read when
        // the toast actually runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(_mActivity, msg);
            }
        });
    }

    /**
     * A subclass must call this, usually from initView, and the layout must contain both header
     * ids; setTitle and setCloseListener dereference the fields assigned here.
     */
    protected void initTitleBar() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default the close button acts like the activity's back key; setCloseListener
                // replaces this listener.
                _mActivity.onBackPressed();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param res
     */
    protected void setTitle(@StringRes int res) {
        mTitle.setText(res);
    }

    /**
     * 设置关闭的点击事件
     *
     * @param listener
     */
    protected void setCloseListener(View.OnClickListener listener) {
        mIvClose.setOnClickListener(listener);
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

    /**
     * 申请所需权限
     *
     * @param permission 请求权限
     */
    protected void requestPermission(String... permission) {
        requestPermissions(permission, PERMISSION_REQUEST_CODE);
    }

    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }
}
