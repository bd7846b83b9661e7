package com.lanrenia.sdk.helper;

import android.content.Context;

import com.lanrenia.sdk.share.WeChatShare;

public class TposShareHelper {
    private final WeChatShare weChatShare;

    public TposShareHelper(Context context) {
        weChatShare = new WeChatShare(context);
    }

    public WeChatShare getWeChatShare() {
        return weChatShare;
    }
}
