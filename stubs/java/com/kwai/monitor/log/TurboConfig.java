// Stand-in for Kuaishou TurboAgent's TurboConfig and its builder (settings are kept by nobody).
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    public static class TurboConfigBuilder {

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            return this;
        }

        public TurboConfigBuilder setAppName(String name) {
            return this;
        }

        public TurboConfigBuilder setAppId(String id) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig();
        }
    }
}
