/*
 * Shows a draggable floating button as its own window above an Activity. The button starts at a
 * fixed spot based on orientation, and three seconds after it is added or released it drops to
 * half alpha with half the icon scrolled past the screen edge. A touch cancels that timer and
 * restores the full look. Dragging moves the window, and on release it snaps to the nearer left or
 * right edge in portrait, or top or bottom edge in landscape. A release after a drag consumes the
 * event, so only plain taps reach the click listener.
 */
package com.lanrenia.sdk.market.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.sdk.market.util.RUtil;
import com.lanrenia.sdk.market.util.Util;

@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout implements View.OnTouchListener {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private ImageView mFloatIconIv;
    private float mTouchStartX;//记录手指按下时在小悬浮球的x坐标
    private float mTouchStartY;//记录手指按下时在小悬浮球的y坐标
    private float mTouchStartRawX;
    private float mTouchStartRawY;
    private boolean mIsDragged;//本次触摸是否发生了拖动
    private boolean mIsOpposite = false;//是否靠右或底
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Milliseconds before mRunnable dims the ball; the timer is posted after init and again after
     * each touch release.
     */
    private final int TRANSPARENT_TIME = 3000;
    /**
     * True while the view is at alpha 1 with the icon unshifted. floatStyle compares against it,
     * so a call asking for the current state does nothing. It starts true, matching the default
     * alpha of a new view.
     */
    private boolean isTransparent = true;//用于优化，防止多次调用浮标透明样式代码
    private Handler mHandler;
    private Point startPoint;//初始悬浮球显示的位置
    private final View.OnClickListener clickListener;//点击回调
    private final boolean isPortrait;//手机的方向
    /**
     * Cancelled on ACTION_DOWN through removeCallbacksAndMessages and re-posted on release, so the
     * ball only dims after three seconds without touch.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            floatStyle(false);
        }
    };

    public FloatView(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        this.clickListener = clickListener;
        mHandler = new Handler();
        isPortrait = Util.isPortrait(activity);
        init(activity);
    }

    /**
     * onTouch sees each event before the view's own click handling. Returning false from it lets a
     * tap become a click, and returning true blocks the click.
     */
    private View createView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(RUtil.layout("mix_view_float"), null);
        mFloatIconIv = view.findViewById(RUtil.id("mix_float_ic_iv"));

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTransparent) {//仅在不透明时点击有效
                    clickListener.onClick(view);
                }
            }
        });
        view.setOnTouchListener(this);
        return view;
    }

    /**
     * Example: with a 100 px wide icon docked left in portrait, dimming scrolls it to x = 50, so
     * its left half is clipped; docked right it scrolls to -50 and its right half is clipped.
     * Restoring sets that axis back to 0. Before layout the size is 0, so no shift happens.
     */
    private void floatStyle(boolean isTransparent) {
        if (this.isTransparent == isTransparent)
            return;
        this.isTransparent = isTransparent;

        if (isTransparent) {
            setAlpha(1f);
            if (isPortrait) {
                mFloatIconIv.scrollTo(0, mFloatIconIv.getScrollY());//置0，恢复
            } else {
                mFloatIconIv.scrollTo(mFloatIconIv.getScrollX(), 0);
            }
        } else {
            setAlpha(0.5f);
            if (isPortrait) {
                if (mIsOpposite) {//在右侧
                    mFloatIconIv.scrollTo(mFloatIconIv.getWidth() / 2 == 0 ? 0 : -(int) (mFloatIconIv.getWidth() / 2f), mFloatIconIv.getScrollY());
                } else {//在左侧
                    mFloatIconIv.scrollTo((int) (mFloatIconIv.getWidth() / 2f), mFloatIconIv.getScrollY());
                }
            } else {
                if (mIsOpposite) {//在底部
                    mFloatIconIv.scrollTo(mFloatIconIv.getScrollX(), mFloatIconIv.getHeight() / 2 == 0 ? 0 : -(int) (mFloatIconIv.getHeight() / 2f));
                } else {//在顶部
                    mFloatIconIv.scrollTo(mFloatIconIv.getScrollX(), (int) (mFloatIconIv.getHeight() / 2f));
                }
            }
        }
    }

    private void init(Activity activity) {
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);//获取WindowManager
        // This must run after the WindowManager lookup, because it reads the display through it.
        // It also fills mScreenWidth and mScreenHeight, which onTouch uses for snapping.
        initStartPoint();

        mWmParams = new WindowManager.LayoutParams();//设置LayoutParams(全局变量）相关参数
        // An application-level window tied to the Activity's decor-view token, so the ball belongs
        // to that Activity's window.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;   //设置window type
        mWmParams.token = activity.getWindow().getDecorView().getWindowToken();
        mWmParams.format = PixelFormat.RGBA_8888;   //设置图片格式，效果为背景透明

        //设置Window flag
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗显示的停靠位置为左侧置顶
        mWmParams.gravity = Gravity.TOP | Gravity.START;

        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        mWmParams.x = startPoint.x;
        mWmParams.y = startPoint.y;

        // 设置悬浮窗口长宽数据
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = createView(activity);
        // The inflated layout sits inside this FrameLayout, and this FrameLayout is the view
        // handed to the WindowManager. updateViewLayout and removeView therefore target this.
        addView(view);
        try {//添加失败时忽略
            mWindowManager.addView(this, mWmParams);
        } catch (Exception ignored) {
        }
        // This is posted even if adding the window failed.
        mHandler.postDelayed(mRunnable, TRANSPARENT_TIME);
    }

    //初始悬浮位置
    private void initStartPoint() {
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        mScreenHeight = metric.heightPixels;   // 屏幕高度（像素）

        //竖向：距离左侧0，距离上方5分之1处；横向：距离左侧3/4处，距离上方0
        startPoint = isPortrait ? new Point(0, metric.heightPixels / 5) : new Point(metric.widthPixels / 4 * 3, 0);
    }

    /**
     * Cancels pending dimming and removes the window. Any exception, such as removing a view that
     * was never added, ends the method quietly.
     */
    public void destroy() {
        try {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            mWindowManager.removeView(this);
            mWindowManager = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * hide and show only change visibility. The window stays added and the dimming timer keeps its
     * schedule.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are relative to the screen, while event.getX/getY are relative to the
        // touched view. Subtracting one from the other keeps the finger's offset inside the ball
        // while dragging. Example: pressing at view point (20, 30) and moving to raw (500, 800)
        // puts the window at (480, 770).
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacksAndMessages(null);
                floatStyle(true);
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                mTouchStartRawX = x;
                mTouchStartRawY = y;
                mIsDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each test compares against the down position, not the last move. Once either
                // axis passes 3 px, mIsDragged stays true for the rest of the gesture.
                if ((Math.abs(x - mTouchStartRawX) > 3) || (Math.abs(y - mTouchStartRawY) > 3)) {  //当移动距离在3以内不视为拖动操作
                    //设置 mWmParams.x和y时，悬浮窗的参照物便是手机屏幕，而相对的event.rawX、y方法便是以手机屏幕左上方为原点来获取坐标。
                    mIsDragged = true;
                    mWmParams.x = (int) (x - mTouchStartX);//浮标左上角的x坐标对应着屏幕的x坐标
                    mWmParams.y = (int) (y - mTouchStartY);//浮标左上角的y坐标对应着屏幕的y坐标
                    mWindowManager.updateViewLayout(this, mWmParams);  //更新悬浮球控件的位置
                    return false;  //不继续执行onTouch方法，可以响应onclick监听事件
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //mIsOpposite，即流球对立面，翻转位置
                if (isPortrait) {//正向
                    // Example with a 1080 px wide screen: releasing at x = 600 docks the ball
                    // right with params.x = 1080, and releasing at x = 540 docks it left at 0.
                    if (x > mScreenWidth / 2) {//大于屏幕一半，放在右侧
                        mIsOpposite = true;
                        mWmParams.x = mScreenWidth;
                    } else {
                        mIsOpposite = false;
                        mWmParams.x = 0;
                    }
                } else {//横向
                    // Landscape snapping uses the release y against half the screen height, and
                    // the dimmed shift then runs vertically.
                    if (y > mScreenHeight / 2) {//在底部
                        mIsOpposite = true;
                        mWmParams.y = mScreenHeight;
                    } else {//在顶部
                        mIsOpposite = false;
                        mWmParams.y = 0;
                    }
                }
                // UP and CANCEL share this path, so an interrupted gesture also snaps to an edge
                // and restarts the dimming timer.
                mWindowManager.updateViewLayout(this, mWmParams);
                mHandler.postDelayed(mRunnable, TRANSPARENT_TIME);
                // A plain tap leaves mIsDragged false and falls through to return false, so the
                // view's click listener runs.
                if (mIsDragged) {
                    return true;  //拖动结束时消费事件，不响应点击
                }
                break;
        }
        return false;  //不继续执行onTouch方法，可以响应onclick监听事件
    }

    public void setFloatIcon(String iconUrl) {
        Util.getUrlImage(iconUrl, mFloatIconIv);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
