// Stand-in for ByteDance AppLog's InitConfig (settings are kept by nobody).
package com.bytedance.applog;

public class InitConfig {

    public InitConfig(String aid, String channel) {
    }

    public void setUriConfig(int config) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
