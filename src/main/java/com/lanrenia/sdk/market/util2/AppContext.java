package com.lanrenia.sdk.market.util2;

import com.lanrenia.sdk.market.util.RUtil;

/**
 * 与 util.RUtil 同一实现（init/layout/id/style 继承而来）
 */
public class AppContext extends RUtil {
}
