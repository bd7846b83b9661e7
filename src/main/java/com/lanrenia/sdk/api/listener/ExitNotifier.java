package com.lanrenia.sdk.api.listener;

import com.lanrenia.sdk.api.SDKException;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(SDKException exception);

    void onCancel();
}
