// Stand-in for the QiLin SDK's TransParam (only its log level).
package com.iqiyi.qilin.trans;

public class TransParam {

    public enum LogLevel {
        LOG_DEBUG
    }
}
