package com.lanrenia.sdk.api.listener;

import com.lanrenia.sdk.api.SDKException;

public interface InitNotifier {
    void onSuccess();

    void onFailed(SDKException exception);
}
