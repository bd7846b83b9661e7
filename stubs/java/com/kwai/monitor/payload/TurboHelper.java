// Stand-in for Kuaishou's TurboHelper channel reader: the APK here carries no Kuaishou channel.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
