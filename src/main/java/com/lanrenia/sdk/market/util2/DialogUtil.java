package com.lanrenia.sdk.market.util2;

import com.lanrenia.sdk.market.util.DialogUtils;

/**
 * 与 util.DialogUtils 同一实现（createLoadingDialog 继承而来）
 */
public class DialogUtil extends DialogUtils {
}
