package com.lanrenia.sdk.market.util;

/**
 * 与 com.lanrenia.sdk.util.RUtil 同一实现（init/layout/id/style 等静态方法继承而来）。
 */
public class RUtil extends com.lanrenia.sdk.util.RUtil {
}
