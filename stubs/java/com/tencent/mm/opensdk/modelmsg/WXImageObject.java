// Stand-in for the WeChat OpenSDK's WXImageObject; keeps no reference to the bitmap (the caller recycles it).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public WXImageObject(Bitmap bitmap) {
    }
}
