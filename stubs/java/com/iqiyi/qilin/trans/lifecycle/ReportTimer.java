// Stand-in for the QiLin SDK's heartbeat ReportTimer: never ticks, so nothing is reported and no time counts as reported.
package com.iqiyi.qilin.trans.lifecycle;

public class ReportTimer {

    public ReportTimer(int intervalMs, long foregroundStartTime, long totalTime) {
    }

    public void start() {
    }

    public void setStopped(boolean stopped) {
    }

    public long getReportedTime() {
        return 0;
    }

    public void setReportedTime(long reportedTime) {
    }
}
