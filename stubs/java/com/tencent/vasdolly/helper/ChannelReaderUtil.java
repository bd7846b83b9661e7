// Stand-in for VasDolly's ChannelReaderUtil: the APK here carries no VasDolly channel.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
