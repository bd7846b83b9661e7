// Stand-in for the QiLin SDK's EventReporter: reports nothing anywhere.
package com.iqiyi.qilin.trans.event;

import org.json.JSONObject;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event, JSONObject contents, boolean immediately) {
    }
}
