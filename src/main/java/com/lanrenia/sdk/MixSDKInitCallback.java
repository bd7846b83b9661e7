/*
 * Receives the outcome of application initialization, but the constructor and both handlers have
 * empty bodies, so neither success nor failure has any effect here.
 */
package com.lanrenia.sdk;

import com.lantero.common.InitApplicationCallback;

class MixSDKInitCallback implements InitApplicationCallback {
    MixSDKInitCallback(MixSDKApplication applicaiton) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFaild(int error, String message) {

    }
}
