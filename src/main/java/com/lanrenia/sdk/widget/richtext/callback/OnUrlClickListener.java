package com.lanrenia.sdk.widget.richtext.callback;

/**
 * 富文本链接点击回调
 */
public interface OnUrlClickListener {

    /**
     * @return true 表示已处理, 不再按默认方式打开链接
     */
    boolean urlClicked(String url);
}
