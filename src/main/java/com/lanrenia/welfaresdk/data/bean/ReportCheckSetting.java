package com.lanrenia.welfaresdk.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报前需要校验的事件，如 "pay"
 */
public class ReportCheckSetting {
    public List<String> needCheckEvent = new ArrayList<>();
}
