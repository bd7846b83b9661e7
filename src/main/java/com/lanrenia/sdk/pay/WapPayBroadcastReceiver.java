/*
 * Receives the web-payment result broadcast and forwards it to the callback that PayWrapper.yeepay
 * sets. Only intents with WAP_PAY_ACTION are handled, and the WAP_PAY_RESULT int extra chooses
 * success, failure or cancel.
 */
package com.lanrenia.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * 支付结果广播
 */
public class WapPayBroadcastReceiver extends BroadcastReceiver {
    public static final String WAP_PAY_RESULT = "WAP_PAY_RESULT";
    public static final String TAG =  "WapPayBroadcastReceiver" ;
    public static final String WAP_PAY_ACTION = "com.lanrenia.pay.action";

    public static final int PAY_SUCCESS = 0 ;
    public static final int PAY_FAILED = 1 ;
    public static final int PAY_CANCEL = 2 ;

    private PayWrapper.ResultCallback mResultCallback ;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("onReceive");
        if (WAP_PAY_ACTION.equals(intent.getAction())){
            // -1 when the extra is absent; any value other than 0 or 1 is reported as a cancel, so
            // both 2 and -1 reach onCancel. With no callback set, the result is dropped.
            int payResult = intent.getIntExtra(WAP_PAY_RESULT,-1) ;
            if (mResultCallback != null){
                 if (payResult == PAY_SUCCESS){
                     mResultCallback.onSuccess("");
                 }else if (PAY_FAILED == payResult){
                     mResultCallback.onFailed("");
                 } else {
                     mResultCallback.onCancel("");
                 }
            }
        }
    }

    public void setResultCallback(PayWrapper.ResultCallback resultCallback){
        mResultCallback= resultCallback ;
    }

}
