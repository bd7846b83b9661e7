/*
 * Singleton registry holding the current listener for each of init, login, logout, exit and pay
 * results. The constructor installs defaults that only log the name of the callback, so each
 * getter returns a working listener until a caller replaces it. Setters overwrite one listener
 * each and return the singleton so registrations can be chained. Getters hand back whatever was
 * set last, including null if a caller passed null.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.listener.ExitNotifier;
import com.lanrenia.sdk.api.listener.InitNotifier;
import com.lanrenia.sdk.api.listener.LoginNotifier;
import com.lanrenia.sdk.api.listener.LogoutNotifier;
import com.lanrenia.sdk.api.listener.PayNotifier;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class SDKYXNotifier {
    public static final String TAG = "SDKYXNotifier";

    private ExitNotifier exitNotifier;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;

    private static volatile SDKYXNotifier INSTANCE;

    /**
     * Default listeners mean a result that arrives before the game registers its own listener is
     * logged rather than lost to a missing object.
     */
    private SDKYXNotifier() {
        initNotifier = new InitNotifier() {
            @Override
            public void onSuccess() {
                LogUtils.i("InitNotifier.onSuccess");
            }

            @Override
            public void onFailed(SDKException exception) {
                LogUtils.i("InitNotifier.onFailed");
            }
        };

        loginNotifier = new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.i("LoginNotifier.onSuccess");
            }

            @Override
            public void onFailed(SDKException exception) {
                LogUtils.i("LoginNotifier.onFailed");
            }

            @Override
            public void onCancel() {
                LogUtils.i("LoginNotifier.onCancel");
            }
        };

        logoutNotifier = new LogoutNotifier() {
            @Override
            public void onSuccess() {
                LogUtils.i("LogoutNotifier.onSuccess");
            }

            @Override
            public void onFailed(SDKException exception) {
                LogUtils.i("LogoutNotifier.onFailed");
            }
        };

        exitNotifier = new ExitNotifier() {
            @Override
            public void onSuccess() {
                LogUtils.i("ExitNotifier.onSuccess");
            }

            @Override
            public void onFailed(SDKException exception) {
                LogUtils.i("ExitNotifier.onFailed");
            }

            @Override
            public void onCancel() {
                LogUtils.i("ExitNotifier.onCancel");
            }
        };

        // The default pay listener ignores the order numbers and message and records only which
        // outcome happened.
        payNotifier = new PayNotifier() {
            @Override
            public void onSuccess(String orderNo, String cpOrderNo, String message) {
                LogUtils.i("PayNotifier.onSuccess");
            }

            @Override
            public void onFailed(String orderNo, String cpOrderNo, String message) {
                LogUtils.i("PayNotifier.onFailed");
            }

            @Override
            public void onCancel(String cpOrderNo) {
                LogUtils.i("PayNotifier.onCancel");
            }
        };
    }

    /**
     * Same double-checked locking as SDKYX: the volatile field and the inner null check together
     * allow only one registry to be built.
     */
    public static SDKYXNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKYXNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKYXNotifier();
                }
            }
        }
        return INSTANCE;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    /**
     * Returns INSTANCE rather than this; since the constructor is private and only getInstance
     * creates the object, they are the same object, which allows chains such as
     * getInstance().setLoginNotifier(a).setPayNotifier(b).
     */
    public SDKYXNotifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return INSTANCE;
    }

    /**
     * Replaces the init listener for every later init result; the previous listener, default or
     * not, is dropped.
     */
    public SDKYXNotifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return INSTANCE;
    }

    /**
     * Replaces the login listener, which receives success with a LoginResult, failure with an
     * SDKException, or cancel.
     */
    public SDKYXNotifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return INSTANCE;
    }

    public SDKYXNotifier setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return INSTANCE;
    }

    /**
     * Replaces the pay listener, which receives the order number, the CP order number and a
     * message on success or failure, and only the CP order number on cancel.
     */
    public SDKYXNotifier setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return INSTANCE;
    }
}
