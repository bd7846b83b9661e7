/*
 * A draggable floating ball placed in the host activity's window through WindowManager, whose tap
 * opens a login, personal-center, red-packet-code or reward page depending on login and cached
 * status. The constructor runs init, which reads the saved position, inflates the ball and menu in
 * createView, and adds this view to the window at once. onTouch moves the window while dragging
 * and, on release, snaps the ball to the nearer side edge and saves the position. A click is
 * handled only when no drag took place. mWmParams, mIsRight and mDraging are shared by these
 * paths, and destroy removes the view from the window.
 */
package com.lanrenia.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.net.bean.RewardBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.AutoLoginFragment;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.ui.reward.RewardFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.sdk.widget.dialog.DialogHelper;
import com.lanrenia.welfaresdk.SPUtil;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout implements View.OnTouchListener {
    public static final String TAG = "FloatView";
    /**
     * Preference keys under which savePosition stores the window x and y. init reads them back so
     * the ball reappears where it was last dropped.
     */
    public final static String KEY_FLOATING_X = "KEY_FLOATING_X";
    public final static String KEY_FLOATING_Y = "KEY_FLOATING_Y";
    /**
     * 浮动球样式（默认、红包、爱奇艺、掌阅）
     */
    private static final String FLOATBALL_DEFAULT = "1";
    private static final String FLOATBALL_HONGBAO = "2";
    private static final String FLOATBALL_AIQIYI = "3";
    private static final String FLOATBALL_ZHANGYUE = "4";
    private Activity mActivity;
    private LinearLayout mLlFloatMenu;
    private TextView mTvPerson;
    private TextView mTvFeedback;
    /**
     * 屏幕宽高
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Window params shared by init, onTouch, show and onConfigurationChanged. Their x and y are
     * the ball's position and are what savePosition persists.
     */
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    /**
     * The view-local touch-down offset is subtracted from the raw screen coordinates while
     * dragging, so the point that was grabbed stays under the finger.
     */
    private float mTouchStartY;
    private float mTouchStartX;
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    /**
     * Handler消息类型
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    /**
     * logo是靠左还是靠右
     */
    private boolean mIsRight;
    /**
     * Set once a move passes 3 px and reset on each ACTION_DOWN. The click listener checks it, so
     * releasing after a drag does not open a page.
     */
    private boolean mDraging;
    private Context mContext;
    /**
     * Drawable name of the current ball style. createView may replace it, and every later
     * updateFloatLogo call redraws the ball from it.
     */
    String floatBallPattern = "sdk7477_ic_floatball";
    /**
     * True until the first show(). Only that call reloads the logo and pushes alpha 1 to the
     * window.
     */
    private boolean mShowLoader = true;

    public FloatView(Activity mActivity) {
        super(mActivity);
        // All setup, including adding this view to the window manager, happens here, so callers
        // need no separate attach step.
        this.init(mActivity);
    }

    /**
     * 构造FloatView布局
     *
     * @param mContext 上下文
     * @return View
     */
    private View createView(final Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_widget_floatball"), null);
        mFlFloatLogo = view.findViewById(RUtil.id("sdk7477_fl_floatball"));
        mIvFloatLogo = view.findViewById(RUtil.id("sdk7477_img_floatball"));

        // The image's existing params are reused and resized only for style codes 1, 3 and 4.
        // Style 2 keeps the size from the layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        String pattern = SPUtil.get(mContext, "floating_ball_pattern");
        // A code matching no case leaves the default drawable name and the layout's image size
        // unchanged.
        switch (pattern) {
            case FLOATBALL_DEFAULT:
                floatBallPattern = "sdk7477_ic_floatball";
                layoutParams.width = (int) ViewUtils.dip2px(mContext, 40.0F);
                layoutParams.height = (int) ViewUtils.dip2px(mContext, 40.0F);
                mIvFloatLogo.setLayoutParams(layoutParams);
                break;
            case FLOATBALL_HONGBAO:
                floatBallPattern = "sdk7477_ic_floatball_hongbao";
                break;
            case FLOATBALL_AIQIYI:
                floatBallPattern = "sdk7477_ic_floatball_aiqiyi";
                layoutParams.width = (int) ViewUtils.dip2px(mContext, 55.0F);
                layoutParams.height = (int) ViewUtils.dip2px(mContext, 55.0F);
                mIvFloatLogo.setLayoutParams(layoutParams);
                break;
            case FLOATBALL_ZHANGYUE:
                floatBallPattern = "sdk7477_ic_floatball_zhangyue";
                layoutParams.width = (int) ViewUtils.dip2px(mContext, 55.0F);
                layoutParams.height = (int) ViewUtils.dip2px(mContext, 55.0F);
                mIvFloatLogo.setLayoutParams(layoutParams);
                break;
        }
        mIvFloatLogo.setImageResource(RUtil.drawable(floatBallPattern));

        mLlFloatMenu = view.findViewById(RUtil.id("sdk7477_ll_menu"));
        mTvPerson = view.findViewById(RUtil.id("sdk7477_tv_person"));
        mTvPerson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menu entries only hide the menu.
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });
        mTvFeedback = view.findViewById(RUtil.id("sdk7477_tv_feedback"));
        mTvFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });
        // onTouch returns false, so the click listener below still receives the tap after
        // ACTION_UP has snapped the ball.
        view.setOnTouchListener(this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDraging) {
                    // The content page opens only when Util.isClickAllowed() returns true.
                    if (Util.isClickAllowed()) {
                        setFloatViewContent(mContext);
                    }
                }
            }
        });

        // Measuring with unspecified specs gives the inflated view its natural size before it goes
        // into the window.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view;
    }

    @SuppressLint("WrongConstant")
    private void init(final Activity mActivity) {
        mContext = mActivity;
        this.mActivity = mActivity;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG; // 设置window类型
        // The window is attached to the activity's own window through its decor view token, not
        // added as a separate top-level window.
        mWmParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        mWmParams.format = 1;
        // Not focusable, so key input keeps going to the activity underneath.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START|TOP, x and y are offsets from the top-left corner; the edge snap in onTouch
        // relies on this.
        mWmParams.gravity = Gravity.START|Gravity.TOP;

        int X = SPUtil.get(mContext, KEY_FLOATING_X, 0);
        // With nothing saved, the ball starts at the left edge, halfway down the screen. For
        // example, a height of 1920 gives y = 960.
        int Y = SPUtil.get(mContext, KEY_FLOATING_Y, mScreenHeight / 2);
        this.mWmParams.x = X;
        this.mWmParams.y = Y;
        // Within this class, savePosition runs only after the snap, which sets x to either 0 or
        // the screen width. Any saved non-zero x therefore means the right edge.
        if (X != 0) {
            mIsRight = true;
        }
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = createView(mContext);
        this.addView(view);

        mWindowManager.addView(this, mWmParams);
        show();
    }

    //获取红包页面数据
    private void isExistRedPacket(final RedPacketListener<List<RewardBean>> listener) {
        // Both HTTP outcomes are passed straight to the caller's listener.
        HttpHelper.getInstance().getRedPacketPage(mContext, new HttpCallback<List<RewardBean>>() {
            @Override
            public void onFailure(String msg) {
               listener.onFailed();
            }

            @Override
            public void onSuccess(List<RewardBean> rewardBeanList) {
               listener.onSuccess(rewardBeanList);
            }
        });
    }

    private void refreshFloatMenu(boolean isRight) {
        // The cast truncates. At density 2.0, margin is 8 px and bigMargin is 104 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, mContext.getResources().getDisplayMetrics());
        int bigMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0F, mContext.getResources().getDisplayMetrics());
        /** 右边 */
        if (isRight) {
            LayoutParams layoutParams1 = (LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams1.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(layoutParams1);
            FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            fLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(fLayoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mTvPerson.getLayoutParams();
            layoutParams2.rightMargin = margin; //右边框
            layoutParams2.leftMargin = margin; //左边框
            mTvPerson.setLayoutParams(layoutParams2);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mTvFeedback.getLayoutParams();
            layoutParams3.rightMargin = bigMargin;//右边框
            layoutParams3.leftMargin = margin;//左边框
            mTvFeedback.setLayoutParams(layoutParams3);

        } else {
            /** 左边 */
            LayoutParams layoutParams1 = (LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams1.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            // Only the left branch clears the image's margins.
            fLayoutParams.setMargins(0, 0, 0, 0);
            fLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(fLayoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mTvPerson.getLayoutParams();
            layoutParams2.rightMargin = margin; //右边框
            layoutParams2.leftMargin = bigMargin; //左边框
            mTvPerson.setLayoutParams(layoutParams2);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mTvFeedback.getLayoutParams();
            layoutParams3.rightMargin = margin;//右边框
            layoutParams3.leftMargin = margin;//左边框
            mTvFeedback.setLayoutParams(layoutParams3);
        }
    }

    private void removeFloatView() {
        // WindowManager.removeView throws if this view is not attached, so the catch keeps a
        // repeated destroy from crashing.
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置悬浮窗显示内容 判断是否登录
     *
     * @param mContext 上下文
     */
    private void setFloatViewContent(final Context mContext) {
        //未登录时显示登录
        if (!SDKConfig.getInternal().isLogin) {
            boolean isAutoLogin = SPUtil.get(mContext, "IS_AUTO_LOGIN", false);

            if (isAutoLogin) {
                JumpHelper.startPage(mContext, AutoLoginFragment.class);
            } else {
                AccountHelper.getInstance().showLoginView(mActivity);
            }
            return;
        }


        //判断红包开关是否打开，跳转到普通个人中心
        if (!CacheHelper.getHelper().getmStatusBean().getRed_packet_status()) {
            JumpHelper.startPage(mContext, PersonalCenterFragment.class);
            return;
        }

        //游戏未上报角色信息时悬浮球点击时默认显示领取红包码页面
        if (!CacheHelper.getHelper().isReportGameInfo()) {
            JumpHelper.startPage(mContext, RedPacketPublishFrag.class, 7632642);
            return;
        }

        // The progress dialog is shown before the request, and both callbacks hide it.
        DialogHelper.getInstance().showProgress(mContext, "加载中");
        //获取红包数据，成功跳转奖励页面，失败跳转个人中心
        isExistRedPacket(new RedPacketListener<List<RewardBean>>() {
            @Override
            public void onFailed() {
                JumpHelper.startPage(mContext, PersonalCenterFragment.class);
                DialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onSuccess(List<RewardBean> beanList) {
                // The reward page is started first. The list is stored in finally, so it reaches
                // the cache and the dialog is hidden even if the sleep is interrupted.
                JumpHelper.startPage(mContext, RewardFragment.class);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    CacheHelper.getHelper().setRewardBeanList(beanList);
                    DialogHelper.getInstance().hideProgress();
                }
            }
        });

    }

    /**
     * 隐藏FloatView
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void destroy() {
        hide();
        removeFloatView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /**
         * 在onConfigurationChanged中 先调用super.onConfiguration(newConfig)
         * 之后设置竖屏和横屏对于的FloatView位置和大小
         */
        super.onConfigurationChanged(newConfig);
        // Metrics are re-read because width and height swap on rotation. A right-side ball is
        // pinned to the new width; for example, going from 1080 to 1920 wide gives x = 1920, while
        // y is kept.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int width = mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        int oldX = mWmParams.x;
        int oldY = mWmParams.y;
        // Both orientations apply the same rule. Any other orientation value leaves x and y
        // unchanged before updateViewLayout.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (!mIsRight) {
                    mWmParams.x = oldX;
                } else {
                    mWmParams.x = width;
                }
                mWmParams.y = oldY;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (!mIsRight) {
                    mWmParams.x = oldX;
                } else {
                    mWmParams.x = width;
                }
                mWmParams.y = oldY;
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-based, while getX/getY are relative to the touched view.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Each touch-down redraws the logo and restores full opacity.
                updateFloatLogo(RUtil.drawable(floatBallPattern));
                mWmParams.alpha = 1.0F;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // A move counts as a drag only past 3 px on either axis. For example, from a start
                // of (20,20), a move to (22,25) has dy = 5, so x becomes rawX − 20.
                if (Math.abs(mTouchStartX - moveX) > 3 || Math.abs(mTouchStartY - moveY) > 3) {
                    mDraging = true;
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int left = mWmParams.x;
                // Snap to the nearer edge. For example, with a width of 1080 the half is 540: x =
                // 600 becomes 1080 (right), and x = 300 becomes 0 (left).
                if (left >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (left < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }

                updateFloatLogo(RUtil.drawable(floatBallPattern));
                // The menu margins follow the new side before the position is saved and applied.
                refreshFloatMenu(mIsRight);
                savePosition();
                mWindowManager.updateViewLayout(this, mWmParams);
                // Offsets are cleared so the next gesture starts fresh from its own ACTION_DOWN.
                mTouchStartY = mTouchStartX = 0;

                break;
            default:
                break;
        }

        // Returning false leaves the event to the view's own handling, which delivers the click.
        return false;
    }

    void savePosition() {
        int x = mWmParams.x;
        int y = mWmParams.y;
        // Only the coordinates are stored. mIsRight is recomputed from x in init.
        SPUtil.save(mContext, KEY_FLOATING_X, x);
        SPUtil.save(mContext, KEY_FLOATING_Y, y);
    }

    /**
     * 显示FloatView
     */
    public void show() {
        // Later show calls only change visibility.
        setVisibility(VISIBLE);
        if (mShowLoader) {
            updateFloatLogo(RUtil.drawable(floatBallPattern));
            mWmParams.alpha = 1.0F;
            mWindowManager.updateViewLayout(this, mWmParams);
            mShowLoader = false;
        }
    }

    public void updateFloatLogo(int resId) {
        Drawable drawable;
        // From API 21 the theme-aware getDrawable overload is used; older versions fall back to
        // the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            drawable = getResources().getDrawable(resId, mContext.getTheme());
        } else {
            drawable = getResources().getDrawable(resId);
        }
        mIvFloatLogo.setImageDrawable(drawable);
    }

    /**
     * A small callback used by isExistRedPacket so setFloatViewContent sees only success with the
     * list, or failure.
     */
    private interface RedPacketListener<T> {
        void onFailed();

        void onSuccess(T data);
    }
}
