/*
 * A floating icon that is added as its own window over an activity. The user can drag it, and on
 * release it snaps to the nearer screen edge. Three seconds after attach or release it turns half
 * transparent and shifts half off the edge. The constructor reads the orientation and then
 * attaches at once through WindowManager. A Handler posts hideRunnable to dim the icon, and every
 * touch-down cancels that and reactivates it. In portrait the icon snaps to the left or right
 * edge, otherwise to the top or bottom. removeFloat detaches the window and clears the handler and
 * window manager.
 */
package com.lanrenia.sdk.market.app.floating;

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

import com.lanrenia.sdk.market.util2.AppContext;
import com.lanrenia.sdk.market.util2.CommonUtils;

@SuppressLint({"ViewConstructor", "ClickableViewAccessibility"})
public class FloatIconView extends FrameLayout implements View.OnTouchListener {
    private ImageView iconView;
    private final View.OnClickListener clickListener;
    // True when the activity is in portrait; it selects the axis used for snapping and for tucking
    // the icon away.
    private final boolean horizontal;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Point defaultPosition;
    // True when the last release snapped to the right edge (portrait) or the bottom edge
    // (landscape); it decides which way setActive(false) shifts the icon.
    private boolean snappedToEnd = false;
    // Finger position inside the view at touch-down. It is subtracted from the raw coordinates
    // while dragging so the icon keeps its grip point instead of jumping to the finger.
    private float touchOffsetX;
    private float touchOffsetY;
    // Raw screen coordinates at touch-down; move events are compared against them to detect a
    // drag.
    private float downRawX;
    private float downRawY;
    private boolean dragged;

    // Starts true. Cleared by hideRunnable, set again on each touch-down; clicks are forwarded
    // only while it is true.
    private boolean active = true;
    private Handler handler;
    private int screenWidth;
    private int screenHeight;

    public FloatIconView(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        this.clickListener = clickListener;
        handler = new Handler();
        // Must be set before attachFloat, because initScreenMetrics and the touch handling read
        // it.
        horizontal = CommonUtils.isPortrait(activity);
        attachFloat(activity);
    }

    // A field initializer, so it already exists when the constructor body calls attachFloat, which
    // posts it.
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setActive(false);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View createView(Activity activity) {
        View floatView = LayoutInflater.from(activity).inflate(AppContext.layout("mix_view_float"), null);
        iconView = floatView.findViewById(AppContext.id("mix_float_ic_iv"));
        floatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active) {
                    clickListener.onClick(v);
                }
            }
        });
        floatView.setOnTouchListener(this);
        return floatView;
    }

    // 未激活时浮标半透明并缩进屏幕边缘一半
    private void setActive(boolean activeNew) {
        // The early return keeps repeated calls from shifting the icon again.
        if (this.active == activeNew) {
            return;
        }
        this.active = activeNew;
        if (activeNew) {
            setAlpha(1.0f);
            if (horizontal) {
                iconView.scrollTo(0, iconView.getScrollY());
            } else {
                iconView.scrollTo(iconView.getScrollX(), 0);
            }
        } else {
            setAlpha(0.5f);
            if (horizontal) {
                if (snappedToEnd) {
                    // A negative scroll moves the content right, so at the right edge it hides the
                    // icon's right half; a positive scroll at the left edge hides the left half.
                    // For example, a 100px-wide icon gets scrollX -50 or 50.
                    iconView.scrollTo(-((int) (iconView.getWidth() / 2f)), iconView.getScrollY());
                } else {
                    iconView.scrollTo(((int) (iconView.getWidth() / 2f)), iconView.getScrollY());
                }
            } else {
                if (snappedToEnd) {
                    // Same tucking on the vertical axis: negative scrollY pushes the icon down
                    // past the bottom edge, positive pushes it up past the top.
                    iconView.scrollTo(iconView.getScrollX(), -((int) (iconView.getHeight() / 2f)));
                } else {
                    iconView.scrollTo(iconView.getScrollX(), ((int) (iconView.getHeight() / 2f)));
                }
            }
        }
    }

    /**
     * 附着浮标
     *
     * @param activity 界面
     */
    private void attachFloat(Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initScreenMetrics();
        // 获取应用级别的窗口顶级参数
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // The type attaches the window to the activity, so it needs the activity's window token.
        // If addView throws, the error is swallowed and the icon never appears, but the dim timer
        // is still posted.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the activity window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START|TOP, x and y are offsets from the top-left corner of the screen.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = defaultPosition.x;
        layoutParams.y = defaultPosition.y;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View view = createView(activity);
        addView(view);

        // 将悬浮窗控件添加到 WindowManager 窗口中
        try {
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
        }

        // Dims the icon 3000 ms after it is attached.
        handler.postDelayed(hideRunnable, 3000);
    }

    // 获取屏幕尺寸
    private void initScreenMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (horizontal) {
            // In portrait it starts at the left edge, a fifth of the way down; a height of 2000
            // gives y 400. In landscape it starts at the top, with x = width/4*3 using integer
            // division first, e.g. 1920 gives 1440.
            defaultPosition = new Point(0, metrics.heightPixels / 5);
        } else {
            defaultPosition = new Point(metrics.widthPixels / 4 * 3, 0);
        }
    }

    /**
     * 移除浮标
     */
    public void removeFloat() {
        try {
            // Removes every pending callback, including hideRunnable. The whole block is in one
            // try, so if removeView throws, windowManager stays set.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception ignored) {
        }
    }

    public void hide() {
        // The view is only set to GONE; its window stays attached.
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending dim, so the icon stays fully visible while it is being
                // touched.
                handler.removeCallbacksAndMessages(null);
                setActive(true);
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = x;
                downRawY = y;
                dragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snapping uses the finger's raw position, not the icon's. With a width of 1080, a
                // release at x 600 moves the icon to x 1080 and sets snappedToEnd.
                if (horizontal) {
                    if (x > screenWidth / 2) {
                        snappedToEnd = true;
                        layoutParams.x = screenWidth;
                    } else {
                        snappedToEnd = false;
                        layoutParams.x = 0;
                    }
                } else {
                    if (y > screenHeight / 2) {
                        snappedToEnd = true;
                        layoutParams.y = screenHeight;
                    } else {
                        snappedToEnd = false;
                        layoutParams.y = 0;
                    }
                }
                windowManager.updateViewLayout(FloatIconView.this, layoutParams);
                // Re-arms the dim timer after every release or cancel.
                handler.postDelayed(hideRunnable, 3000);
                if (dragged) {
                    // The release ends a drag, so the click handling does not receive it.
                    v.setPressed(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 当拖动距离超过三个像素时候才移动
                if (Math.abs(x - downRawX) > 3 || Math.abs(y - downRawY) > 3) {
                    dragged = true;
                    // 不断更新浮标的x，y坐标
                    layoutParams.x = (int) (x - touchOffsetX);
                    layoutParams.y = (int) (y - touchOffsetY);
                    windowManager.updateViewLayout(FloatIconView.this, layoutParams);
                    return false;
                }
                break;
        }
        // Returns false except on the release that ends a drag, so the view's own click handling
        // receives every other event.
        return false;
    }

    public void setFloatIcon(String floatIcon) {
        // iconView is created during construction, so this can be called any time after the
        // constructor returns.
        CommonUtils.loadImageAsync(floatIcon, iconView);
    }

}
