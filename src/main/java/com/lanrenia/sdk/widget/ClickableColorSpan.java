/*
 * A clickable text span that leaves the click action to subclasses and gives its text a fully
 * transparent background.
 */
package com.lanrenia.sdk.widget;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 用于覆写 ClickableSpan 的 updateDrawState() 方法，使 ClickableSpan 去除包裹的文本的下划线。
 */
public abstract class ClickableColorSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        // Because super.updateDrawState is not called, the paint also keeps its normal text color
        // instead of the link color.
        tp.setUnderlineText(false);
        //设置背景色为全透
        tp.bgColor = Color.parseColor("#00000000");
    }

}
