/*
 * Holds the analytics server base URL and default channel as mutable statics. They start with the
 * "7477" values, and reset re-derives them from AnalyAgent.platform and the test switch.
 */
package com.lanrenia.sdk.analy.data;

import com.lanrenia.sdk.analy.api.AnalyAgent;

public class Constants {
    /**
     * Evaluated when the class loads, so AnalyAgent.isTest must already be non-null at that point.
     */
    public static String mPortalHost = isTest()?"http://stats-test.alpha.example/":"https://stats.alpha.example/";
    public static String defaultChannel = "youxi7477";


    public static boolean isTest(){
        // Test mode is selected when AnalyAgent.isTest equals "0".
        return AnalyAgent.isTest.equals("0");
    }

    /**
     * An unrecognized platform leaves both values as they were. Call this after
     * AnalyAgent.platform and isTest are set.
     */
    public static void reset() {
        if(AnalyAgent.platform.equals("7477")){
            mPortalHost = isTest()?"http://stats-test.alpha.example/":"https://stats.alpha.example/";
            defaultChannel = "youxi7477";
        }else if(AnalyAgent.platform.equals("lantero")){
            mPortalHost = isTest()?"http://stats-test.beta.example/":"https://stats.beta.example/";
            defaultChannel = "lantero_7477";
        }else if(AnalyAgent.platform.equals("ganwan")){
            mPortalHost = isTest()?"http://stats-test.gamma.example/":"https://stats.gamma.example/";
            defaultChannel = "ganwan_7477";
        }else if(AnalyAgent.platform.equals("xiaoshou")){
            mPortalHost = isTest()?"http://stats-test.delta.example/":"https://stats.delta.example/";
            defaultChannel = "xiaoshou_7477";
        }
    }
}
