package com.lanrenia.sdk.share;

import com.lanrenia.login_core.BaseResponse;

public interface ShareCallback {
    void onShareSuccess(TposShareResponse response);

    void onShareCancel(BaseResponse response);

    void onShareError(BaseResponse response);
}
