package com.lanrenia.sdk.ui.base.fragment.swipeback.me.yokeyword.fragmentation_swipeback;

import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;

/**
 * 侧滑返回页面的基类. 项目里没有页面开启侧滑, 所以只是 SupportFragment.
 */
public abstract class SwipeBackFragment extends SupportFragment {
}
