package com.lanrenia.sdk.share;

public interface ShareStrategy {
    void share(ShareRequestBody requestBody, ShareCallback callback);
}
