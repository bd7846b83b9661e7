package com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation;

/**
 * 项目内 Fragmentation 的页面接口 (只保留用到的成员)
 */
public interface ISupportFragment {

    /**
     * 返回键先交给最上层可见的页面, 返回 true 表示已处理
     */
    boolean onBackPressedSupport();
}
