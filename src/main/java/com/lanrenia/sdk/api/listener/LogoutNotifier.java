package com.lanrenia.sdk.api.listener;

import com.lanrenia.sdk.api.SDKException;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(SDKException exception);
}
