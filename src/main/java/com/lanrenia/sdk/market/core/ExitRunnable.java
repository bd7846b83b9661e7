/*
 * Runnable that asks the channel to exit, reading sdk.gameActivity when it runs rather than when
 * it is constructed.
 */
package com.lanrenia.sdk.market.core;

import com.lantero.common.ExitCallback;

class ExitRunnable implements Runnable {
    final IMixSDK sdk;
    final ExitCallback callback;

    ExitRunnable(IMixSDK sdk, ExitCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        sdk.channelExit.exit(sdk.gameActivity, callback);
    }
}
