/*
 * Exit hook, plus a query about whether an exit dialog is supported.
 */
package com.lanrenia.sdk.market.billing;

import com.lantero.common.ExitCallback;

public interface IExit {
    void exit(ExitCallback callback);

    boolean isSupportExitDialog();
}
