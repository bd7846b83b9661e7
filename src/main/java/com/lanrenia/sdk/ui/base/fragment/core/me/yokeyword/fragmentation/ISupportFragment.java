package com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * 项目内 Fragmentation 的页面接口 (只保留用到的成员)
 */
public interface ISupportFragment {

    /**
     * 返回键先交给最上层可见的页面, 返回 true 表示已处理
     */
    boolean onBackPressedSupport();

    /**
     * 设置 startForResult 的结果, 本页面销毁时交给发起方
     */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
