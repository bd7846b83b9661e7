package com.lanrenia.sdk.share;

import android.graphics.Bitmap;

/**
 * 分享内容。shareType 为微信场景 0..3（其他值按 1）；无 url、无图时按文字分享。
 */
public class ShareRequestBody {
    private int shareType;
    private String title;
    private String subTitle;
    private String url;
    private String imageUrl;
    private Bitmap bitmap;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
