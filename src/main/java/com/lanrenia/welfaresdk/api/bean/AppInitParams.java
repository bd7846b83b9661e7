/*
 * Mutable holder for two strings, an app key and a user action set ID; both start null, and each
 * setter stores whatever it is given without checking it.
 */
package com.lanrenia.welfaresdk.api.bean;

public class AppInitParams {
    private String GDTAppKey; // 优量汇AppKey
    private String GDTUserActionSetID; // 优量汇用户行为数据源ID

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }
}
