/*
 * Decides per ad channel whether to report: a channel listed in channels follows the report flag,
 * and an unlisted one always reports.
 */
package com.lanrenia.welfaresdk.data.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportJudgeBean {
    // 参数报告  开启 1 关闭 0
    // 投放渠道 channels:[gdt|ks|tt|ql]
    public String report = "1";

    public List<String> channels;

    public ReportJudgeBean() {
        this.report = "1";
        channels = new ArrayList<>();
        channels.add("tt");
    }

    /**
     * In the default state channels is ["tt"]; with report "0" this returns false while ifKSReport
     * still returns true. A null list throws NullPointerException in the loop.
     */
    public boolean ifTTReport() {
        for (String str : channels) {
            if (str.equals("tt"))
                return ifReport();
        }
        return true;
    }

    public boolean ifQLReport() {
        for (String str : channels) {
            if (str.equals("ql"))
                return ifReport();
        }
        return true;
    }

    public boolean ifKSReport() {
        for (String str : channels) {
            if (str.equals("ks"))
                return ifReport();
        }
        return true;
    }

    public boolean ifGDTReport() {
        for (String str : channels) {
            if (str.equals("gdt"))
                return ifReport();
        }
        return true;
    }


    /**
     * Null or "" counts as on; only exactly "0" turns reporting off.
     */
    private boolean ifReport() {
        if (TextUtils.isEmpty(this.report)) {
            return true;
        } else {
            return !report.equals("0");
        }
    }
}
