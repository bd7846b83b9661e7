// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). No Alipay here: every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    // 阻塞调用（工作线程）；结果码 4000 = 订单支付失败
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用（stand-in）");
        return result;
    }

    // 不拦截任何 H5 支付链接，回调不会被调用
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
