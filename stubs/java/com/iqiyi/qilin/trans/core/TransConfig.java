// Stand-in for the QiLin SDK's local TransConfig: no log file, no key, no interval set (<= 0 = not set).
package com.iqiyi.qilin.trans.core;

public class TransConfig {

    public static boolean canWriteLogFile() {
        return false;
    }

    public static String getDecryptKey() {
        return "";
    }

    public static int getMaxLogFileSize() {
        return 0;
    }

    public static int getHeartbeatInterval() {
        return 0;
    }

    public static int getDurationReportInterval() {
        return 0;
    }

    public static int getUploadInterval() {
        return 0;
    }
}
