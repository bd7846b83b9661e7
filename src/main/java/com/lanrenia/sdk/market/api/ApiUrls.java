package com.lanrenia.sdk.market.api;

public class ApiUrls {
    /**
     * Both hosts are fixed when this class loads, so MixSdk.useTestServer has to be set before any
     * constant here is first read.
     */
    private static final String serverUrl = MixSdk.httpPrefix + MixSdk.getServerHost();
    private static final String serverUrlAlt = MixSdk.httpPrefix + (MixSdk.useTestServer ? "report-test.example/" : "report.example/");//统计数据上报地址
    public static final String appInitUrl  = serverUrl + "app/getAppInit";//获取应用初始化配置
    public static final String queryOrderUrl  = serverUrl + "pay/queryOrder";//查询订单
    public static final String createOrderUrl = serverUrl + "pay/createOrder";//创建订单
    public static final String validUserUrl = serverUrl + "member/validUser"; // 验证token是否有效
    public static final String installUrl = serverUrlAlt + "user/install"; // 上报安装
    public static final String loginUrl = serverUrlAlt + "user/login";// 上报登录
    public static final String payLogUrl = serverUrlAlt + "pay/paylog";// 上报支付
    public static final String roleInfoUrl = serverUrlAlt + "user/roleinfo_v1"; // 上报角色信息
}
