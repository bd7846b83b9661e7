package com.lanrenia.sdk.api.listener;

import com.lanrenia.sdk.api.SDKException;
import com.lanrenia.sdk.api.bean.LoginResult;

public interface LoginNotifier {
    void onSuccess(LoginResult loginResult);

    void onFailed(SDKException exception);

    void onCancel();
}
