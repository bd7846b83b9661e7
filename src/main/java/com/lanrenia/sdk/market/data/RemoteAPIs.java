/*
 * Builds each endpoint URL once, at class initialization, by joining a base URL and a path. Portal
 * endpoints use BASE_URL and CPS endpoints use CPS_BASE_URL.
 */
package com.lanrenia.sdk.market.data;

public class RemoteAPIs {

    private static final String BASE_URL = MixSDKConfig.PORTAL_PROTOCOL + MixSDKConfig.PORTAL_HOST;
    /**
     * Reads DEBUG itself when this class initializes, while BASE_URL uses the protocol and host
     * that MixSDKConfig fixed at its own initialization.
     */
    private static final String CPS_BASE_URL = MixSDKConfig.PORTAL_PROTOCOL + (MixSDKConfig.DEBUG ? "cps-dev.example/" : "cps.example/");

    public static final String APP_INIT = BASE_URL + "app/getAppInit";

    public static final String QUERY_ORDER = BASE_URL + "pay/queryOrder";

    public static final String CREATE_ORDER = BASE_URL + "pay/createOrder";

    public static final String LOGIN_VALIDATE = BASE_URL + "member/validUser";

    public static final String SWITCH_WHITE = BASE_URL + "app/checkSwitchWhite";

    public static final String CPS_INSTALL = CPS_BASE_URL + "user/install";

    public static final String CPS_LOGIN = CPS_BASE_URL + "user/login";

    public static final String CPS_PAY = CPS_BASE_URL + "pay/paylog";

    public static final String CPS_ROLE_INFO = CPS_BASE_URL + "user/roleinfo_v1";

    public static final String CPS_REPORT_EVENT = CPS_BASE_URL + "user/reportEvent";

    public static final String LOGIN_OUT_NOTICE = BASE_URL +"app/loginOutNotice";

}
