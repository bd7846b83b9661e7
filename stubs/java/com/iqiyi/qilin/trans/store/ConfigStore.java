// Stand-in for the QiLin SDK's ConfigStore: no server config is ever stored.
package com.iqiyi.qilin.trans.store;

public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getConfig() {
        return null;
    }
}
