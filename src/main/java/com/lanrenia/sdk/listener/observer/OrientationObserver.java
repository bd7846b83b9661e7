package com.lanrenia.sdk.listener.observer;

import android.content.res.Configuration;

public interface OrientationObserver {
    void onOrientationChanged(Configuration newConfig);
}
