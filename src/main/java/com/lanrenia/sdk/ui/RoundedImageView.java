/*
 * Clips an ImageView's drawing to a rounded rectangle whose corner radii come from an eight-value
 * array. onDraw rebuilds the clip path from the view's current size on every pass, and setRadius
 * replaces the array and requests a redraw.
 */
package com.lanrenia.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrenia.sdk.util.Util;

/**
 * Description : 圆角头像ImageView
 */
public class RoundedImageView extends ImageView {
    /** 四个角的圆角半径（每个角x、y各一个值） */
    private int[] rids = {10, 10, 10, 10, 10, 10, 10, 10};

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // 初始化路径
    private Path drawPath() {
        // 创建路径对象。Path封装复合(多条轮廓)
        // 可以是用直线，二次、三次贝塞尔曲线绘制的几何图形
        Path path = new Path();

        int w = getWidth(); // 获取宽
        int h = getHeight();// 获取高

        // The radii are read in x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // the order Path.addRoundRect expects; the default values are used as pixels with no dp
        // conversion.
        RectF rectF = new RectF(0, 0, w, h); // 创建矩形
        // 为这个路径添加一个圆角矩形轮廓
        path.addRoundRect(rectF,
                new float[]{rids[0], rids[1], rids[2], rids[3], rids[4],
                        rids[5], rids[6], rids[7]}, Path.Direction.CW);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //将画布裁剪为所指定的路径。
        canvas.clipPath(drawPath());
        // Clipping before the superclass draws discards every image pixel outside the rounded
        // outline.
        super.onDraw(canvas);
    }

    /** 设置圆角矩形 */
    public void setRadius(int rid_left_top, int rid_right_top, int rid_right_bottom, int rid_left_bottom) {
        // Each corner's dp value goes through Util.Dp2Px and fills both its x and y radius, so
        // setRadius(8, 8, 0, 0) rounds only the top two corners.
        int[] value = {
                Util.Dp2Px(getContext(), rid_left_top), Util.Dp2Px(getContext(), rid_left_top),
                Util.Dp2Px(getContext(), rid_right_top), Util.Dp2Px(getContext(), rid_right_top),
                Util.Dp2Px(getContext(), rid_right_bottom), Util.Dp2Px(getContext(), rid_right_bottom),
                Util.Dp2Px(getContext(), rid_left_bottom), Util.Dp2Px(getContext(), rid_left_bottom)
        };
        rids = value;
        invalidate();
    }

}
