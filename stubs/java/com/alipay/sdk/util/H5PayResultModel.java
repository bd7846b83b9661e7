// Stand-in for the Alipay SDK's H5PayResultModel (com.alipay.sdk.util); the stand-in PayTask never makes one.
package com.alipay.sdk.util;

public class H5PayResultModel {

    public String getReturnUrl() {
        return "";
    }
}
