/*
 * Drives a countdown on a send-code button. startCDT starts the timer and disables the optional
 * phone field and the button, onTick shows the remaining seconds, and onFinish or stopCDT
 * re-enables both and restores the label. initWidget must run before any of these, because the
 * button and code field are used without null checks; only the phone field may be null.
 */
package com.lanrenia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

public class VerifyCDT extends CountDownTimer {
    public static final String TAG = "VerifyCDT";

    private EditText mETPhone;
    private EditText mETSmsCode;
    private Button mBtnSendCode;
    private Context mContext;

    public VerifyCDT(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void initWidget(Context context, EditText etPhone, EditText etSmsCode, Button btnSendCode) {
        this.mContext = context;
        this.mETPhone = etPhone;
        this.mETSmsCode = etSmsCode;
        this.mBtnSendCode = btnSendCode;
    }

    @Override
    public void onFinish() {
        if (null != mETPhone) {
            mETPhone.setEnabled(true);
        }
        mBtnSendCode.setEnabled(true);
        mBtnSendCode.setText("获取验证码");
        mBtnSendCode.setTextColor(Color.parseColor("#0090FF"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows "59s".
        mBtnSendCode.setText((millisUntilFinished / 1000) + "s");
    }

    public void startCDT() {
        super.start();
        if (null != mETPhone) {
            mETPhone.setEnabled(false);
        }
        mBtnSendCode.setEnabled(false);
        mBtnSendCode.setTextColor(Color.parseColor("#0090FF"));
    }

    public void stopCDT() {
        super.cancel();
        // Unlike a natural finish, cancelling also clears the typed SMS code.
        mETSmsCode.setText("");
        if (null != mETPhone) {
            mETPhone.setEnabled(true);
        }
        mBtnSendCode.setEnabled(true);
        mBtnSendCode.setText("获取验证码");
        mBtnSendCode.setTextColor(Color.parseColor("#0090FF"));
    }
}
