/*
 * Wraps the SDK's server requests in one shared object whose methods each fill a parameter map,
 * send it through a network helper and relay the parsed result or the error to a callback supplied
 * by the caller. Most methods go through OkHttpUtil.sendGet with a ZsrCallBack whose type argument
 * names the expected result type. Three signed reporting calls use sendGetWithoutEncrypt instead,
 * the image request uses getBitmapFromUrl, and the H5 payment log uses AsynHttpHelper. Values that
 * are not passed in are read at call time from CacheHelper (the user, the current game role and
 * the app info), from SPUtil preferences and from SDKConfig, so each request carries whatever
 * those stores hold at that moment. HttpCallback receives failures as the exception's message,
 * ZsrHttpCallback receives the exception itself cast to ZsrException, and BulletinHttpCallback
 * receives the server message together with the list.
 */
package com.lanrenia.sdk.net.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.BulletinZsrCallBack;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.ZsrCallBack;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.CoinBean;
import com.lanrenia.sdk.net.bean.CurrencyBean;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.DataBean;
import com.lanrenia.sdk.net.bean.FundPayBean;
import com.lanrenia.sdk.net.bean.GetFundBean;
import com.lanrenia.sdk.net.bean.InviteCodeBean;
import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.MinTaskBean;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.bean.OrderStatusBean;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.net.bean.PayRecordBean;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.RewardBean;
import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.net.bean.RewardWithdrawalBean;
import com.lanrenia.sdk.net.bean.RoleTaskStatusBean;
import com.lanrenia.sdk.net.bean.SendLogBean;
import com.lanrenia.sdk.net.bean.SenderBean;
import com.lanrenia.sdk.net.bean.StrategyBean;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.cps.AsynHttpHelper;
import com.lanrenia.sdk.net.cps.ResultCallback;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.ReportCheckSetting;
import com.lanrenia.welfaresdk.data.bean.ReportJudgeBean;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Keeps no per-request state in fields. Each map-based method builds a new HashMap, so concurrent
 * calls never share a parameter map. Callbacks run on whatever thread the underlying network
 * helper uses to deliver results.
 */
public class HttpHelper {
    /**
     * Declared volatile so that the unlocked read in getInstance sees a fully constructed object
     * once another thread has published it.
     */
    private static volatile HttpHelper INSTANCE;
    private static final String TAG = "HttpHelper";
    /**
     * Created once, inside the locked block of getInstance, together with the instance. Because it
     * is static, every caller that obtains the instance shares this one Gson.
     */
    private static Gson gson;

    private HttpHelper() {
    }

    /**
     * Uses double-checked locking. The first null check lets calls after creation skip the lock.
     * The second check, inside the lock, stops two threads that both saw null from each building
     * an instance and a Gson.
     */
    public static HttpHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpHelper();
                    gson = new Gson();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds the signature for role reporting from exactly three values, app_id, uid and ts, plus
     * a key stored in preferences. The remaining report fields are not given to Util.getSign, so
     * changing them does not change the sign. Changing any of the three signed values after this
     * call leaves the sent sign stale.
     */
    private String getSign(Context context, String appid, String uid, String ts) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", appid);
        params.put("uid", uid);
        params.put("ts", ts);
        // Reads the key through SPUtil.get with no default argument. Other preference reads in
        // this class pass "" as the default.
        String sign = Util.getSign(params, SPUtil.get(context, "7477_appkey"));
        return sign;
    }

    /**
     * Logs in with a username and password. The auth field is sent empty, and online_time carries
     * the last online time that CacheHelper holds for this context. The login result reaches the
     * caller as a LoginNetResult.
     */
    public void accountLogin(Context context, String username, String password, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("auth", "");
        // Read through CacheHelper at call time rather than passed in, so the value sent is
        // whatever was cached before this login.
        map.put("online_time", CacheHelper.getHelper().getLastOlineTime(context));
        OkHttpUtil.getInstance().sendGet(context, "https://api.example/user/accountLogin", map, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                // Hands the typed exception to ZsrHttpCallback. The cast holds only when
                // OkHttpUtil reports the failure as a ZsrException. The other ZsrHttpCallback
                // methods (auto_login, checkAccount, phoneLogin, phoneRegisterIdentify, register)
                // rely on the same cast.
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult loginResult) {
                httpCallback.onSuccess(loginResult);
            }
        });
    }

    /**
     * 自动登录
     */
    public void auto_login(Context context, String uid, String username, String auth, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        // Logs in a remembered account from its stored uid, username and auth token, without a
        // password. Like accountLogin, it attaches the cached last online time and passes failures
        // on as ZsrException.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("username", username);
        map.put("auth", auth);
        map.put("online_time", CacheHelper.getHelper().getLastOlineTime(context));
        OkHttpUtil.getInstance().sendGet(context, "https://api.example/user/autoLogin", map, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult autoLoginResult) {
                httpCallback.onSuccess(autoLoginResult);
            }
        });
    }

    /**
     * Sends an empty parameter map. Unlike the login calls, the result is a LoginResult, and
     * failures reach a plain HttpCallback as e.getMessage() rather than as the exception object.
     */
    public void auto_register(Context context, final HttpCallback<LoginResult> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/autoRegister";
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<LoginResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(LoginResult autoRegisterResult) {
                httpCallback.onSuccess(autoRegisterResult);
            }
        });
    }

    /**
     * auth picks the account. The ID card number, real name and verification code are sent exactly
     * as given, without checks, and the reply string is passed on unchanged.
     */
    public void bind_id_card(Context context, String auth, String idcard, String realname, String code, final HttpCallback<String> listener) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/modify/bindIdcard";
        params.put("auth", auth);
        params.put("idcard", idcard);
        params.put("realname", realname);
        params.put("code", code);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }


    /**
     * Follows the same pattern as bind_id_card: auth picks the account, the phone number and SMS
     * code go out as given, and the raw reply string goes to the listener.
     */
    public void bind_phone(Context context, String auth, String phone, String code, final HttpCallback<String> listener) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/modify/bindPhone";
        params.put("auth", auth);
        params.put("phone", phone);
        params.put("code", code);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * Fetches the card list for the account named by auth. The listener receives whatever list the
     * ZsrCallBack was given, unchanged.
     */
    public void card_list(Context context, String auth, final HttpCallback<List<CardBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/card/cardlist";
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<CardBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CardBean> list) {
                listener.onSuccess(list);

            }
        });
    }

    //生活券，福利券记录
    public void card_log(Context context, String auth, int page, final HttpCallback<List<CardBean>> listener) {
        // Paged form of the card request. page is autoboxed to an Integer in the map, and no page
        // size is attached, unlike get_coin_log and get_pay_log, which fix it at 10.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/card/getCardLog";
        params.put("auth", auth);
        params.put("page", page);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<CardBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CardBean> list) {
                listener.onSuccess(list);

            }
        });
    }

    /**
     * @desc 次验证密码页面修改支付密码 */
    public void changePayPwdByOld(Context context, String oldSecPwd, String secPwd, final HttpCallback<String> listener) {
        // Changes the payment password by supplying the old one. Neither auth nor uid is put into
        // this map, whereas check_sec_pwd adds the cached uid. Both passwords are sent as given,
        // and the reply is relayed as a string.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/updateSecPwd";
        params.put("old_sec_pwd", oldSecPwd);
        params.put("sec_pwd", secPwd);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * @desc 修改密码
     * auth，新密码，确认密码
     */
    public void change_pwd(Context context, String auth, String password, String repassword, final HttpCallback<String> listener) {
        // Sends the new password and its confirmation side by side. They are not compared here, so
        // a mismatch goes out exactly as typed.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/modify/changePwd";
        params.put("auth", auth);
        params.put("password", password);
        params.put("repassword", repassword);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * 检查手机号和账号是否存在
     */
    public void checkAccount(Context context, String username, final ZsrHttpCallback<String> httpCallback) {
        // The endpoint comes from RemoteApi.ACCOUNT_CHECK, and the single username value is sent.
        // Failures reach the caller as the ZsrException object rather than as a message string, as
        // with the login calls.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.ACCOUNT_CHECK;
        params.put("username", username);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Signs gid, channel and a timestamp in seconds with a key read from preferences, then adds
     * the sign and sends the map unencrypted. The channel and key are looked up with the activity
     * held by SDKConfig, not with the context argument. The context argument is used for sending
     * the request.
     */
    public void checkSetting(Context context, final HttpCallback<ReportCheckSetting> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        // The app id comes from SDKConfig's internal configuration, not from the preferences that
        // checkUpdateInfo and reportUserRoleInfo read.
        map.put("gid", SDKConfig.getInternal().appId);
        map.put("channel", AnalysisHelper.getInstance().getChannelID( SDKConfig.getInternal().mActivity));
        // Converts to seconds, not milliseconds. For example, 5,000,123 ms becomes 5000 by integer
        // division and is then concatenated into the string "5000".
        map.put("time", System.currentTimeMillis() / 1000 + "");
        // Computed while the map holds only gid, channel and time, so the signature covers exactly
        // those three. Putting sign afterwards keeps the sign itself out of its own input.
        String sign = Util.getSign(map, SPUtil.get( SDKConfig.getInternal().mActivity, "7477_tgkey", ""));
        map.put("sign", sign);
        OkHttpUtil.getInstance().sendGetWithoutEncrypt(context, APIs.REPORT_SETTING, map, new ZsrCallBack<ReportCheckSetting>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }
            @Override
            public void onResponse(ReportCheckSetting result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Asks for update information for the app id stored in preferences, or "" when it is absent.
     * The date comes from UpdateBean.getPublishDate for this context, and the parsed UpdateBean is
     * passed on.
     */
    public void checkUpdateInfo(Context context, final HttpCallback<UpdateBean> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        String API = RemoteApi.UPDATE_INFO;
        map.put("appid", SPUtil.get(context, "7477_appid", ""));
        map.put("date", UpdateBean.getPublishDate(context));
        OkHttpUtil.getInstance().sendGet(context, API, map, new ZsrCallBack<UpdateBean>() {

            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(UpdateBean updateBean) {
                httpCallback.onSuccess(updateBean);

            }
        });
    }

    /**
     * @desc 次验证密码
     * uid，验证密码，
     */
    public void check_sec_pwd(Context context, String sec_pwd, final HttpCallback<String> listener) {
        // Checks a payment password against the uid of the user cached in CacheHelper, not against
        // an account passed in. The check therefore applies to whoever is cached when the method
        // runs.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/checkSecPwd";
        // The uid is read through getmUserInfo() at call time, so the cached user info must be
        // present before this request is made.
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("sec_pwd", sec_pwd);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Creates a VIP order for the given goods and payment method. payWay is autoboxed to Integer,
     * auth picks the account, and the reply is read as a FundPayBean.
     */
    public void createVipOrder(Context context, String goods, int payWay, String auth, final HttpCallback<FundPayBean> listener) {
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.CREATE_VIP_ORDER;
        params.put("goods", goods);
        params.put("pay_way", payWay);
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<FundPayBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(FundPayBean getFundBean) {
                listener.onSuccess(getFundBean);

            }
        });
    }

    /**
     * @desc 提现
     */
    public void directWithdrawal(Context context, String task_id, final HttpCallback<String> listener) {
        // Withdraws for one task. welfare is put as the String "true" here, whereas withdrawal
        // puts the Boolean true under the same key.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.WITHDRAWAL_DIRECT;
        params.put("task_id", task_id);
        params.put("welfare", "true");
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * @desc 找回密码
     * 手机号，新密码，验证码
     */
    public void find_pwd(Context context, String phone, String password, String code, final HttpCallback<String> listener) {
        // Resets the login password using the phone number and SMS code. No auth is put into the
        // map, and the reply string is passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/modify/findPwd";
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * @desc 头像列表
     */
    public void getAvatarList(Context context, final HttpCallback<List<String>> listener) {
        // Sends an empty map. The callback gets the list of avatar strings exactly as parsed.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.AVATAR_LIST;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<String>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<String> list) {
                listener.onSuccess(list);
            }
        });
    }

    /**
     * @desc 获取设备信息
     */
    public void getDeviceInfo(Context context, final HttpCallback<PublicBean> listener) {
        // Sends the real device id and Android id from DeviceUtil. get_app_info and init instead
        // send the literal "default" under device and imei.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/app/getDeviceInfo";
        params.put("imei", DeviceUtil.getDeviceId(context));
        params.put("androidid", DeviceUtil.getAndroidId(context));
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(PublicBean publicBean) {
                listener.onSuccess(publicBean);
            }
        });
    }

    /**
     * @desc 获取贷款详情
     * id，auth
     */
    public void getFund(Context context, String id, String auth, final HttpCallback<GetFundBean> listener) {
        // id picks the record and auth picks the account. The parsed GetFundBean is passed
        // straight through.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_FUND;
        params.put("id", id);
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<GetFundBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(GetFundBean getFundBean) {
                listener.onSuccess(getFundBean);

            }
        });

    }

    /**
     * @desc 获取邀请好友信息
     */
    public void getInviteCode(Context context, final HttpCallback<InviteCodeBean> listener) {
        // Sends an empty map and relays the parsed InviteCodeBean.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.INVITE_CODE;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<InviteCodeBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(InviteCodeBean result) {
                listener.onSuccess(result);

            }
        });


    }

    /**
     * @desc 获取邀请好友信息
     */
    public void getInviteInfo(Context context, final HttpCallback<List<InviteInfo>> listener) {
        // Sends an empty map and relays the list of InviteInfo entries. iniviteListInfo calls a
        // different RemoteApi endpoint and returns RedPacketTask items instead.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_INVITE_INFO;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<InviteInfo>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<InviteInfo> result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * @desc 查询联运表是否已有角色 没有则传值
     */
    public void getJoinIn(Context context, final HttpCallback<String> listener) {
        // Pairs the cached account (username and uid) with the cached game role (server id and
        // name, role id and name). All six values are read from CacheHelper when the method runs.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.JOININ;
        params.put("username", CacheHelper.getHelper().getmUserInfo().getUsername());
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_name", CacheHelper.getHelper().getGameRoleInfo().getServerName());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String sendLogBean) {
                listener.onSuccess(sendLogBean);

            }
        });

    }

    /**
     * @desc 获取分享赚金币信息
     */
    public void getMinTasK(Context context, final HttpCallback<MinTaskBean> listener) {
        // Sends an empty parameter map and passes the MinTaskBean reply to the listener unchanged.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.MIN_TASK;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<MinTaskBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(MinTaskBean sendLogBean) {
                listener.onSuccess(sendLogBean);

            }
        });

    }

    /**
     * @desc 余额记录
     */
    public void getMoneyLogInfo(Context context, final HttpCallback<List<MoneyLog>> listener) {
        // Sends only the cached uid. The list of MoneyLog entries is relayed as parsed.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.MONEY_LOG;
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<MoneyLog>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<MoneyLog> result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * @desc 获取代金金历史转余额状态
     */
    public void getOrderStatus(Context context, final HttpCallback<OrderStatusBean> listener) {
        // Sends an empty map and relays the OrderStatusBean reply.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_ORDER_STATUS;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<OrderStatusBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(OrderStatusBean sendLogBean) {
                listener.onSuccess(sendLogBean);

            }
        });
    }

    /**
     * 短信发送接口
     *
     * @param phone
     * @param source 来源
     */
    public void getPhoneCode(Context context, String source, String phone, String code, final HttpCallback<String> listener) {
        // Requests an SMS code. The phone number is sent, the image verification code goes under
        // the key vfcode, and source is passed through as given. The response is declared as a
        // list of strings.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/send/sendSmsCode";
        params.put("phone", phone);
        params.put("vfcode", code);
        params.put("source", source);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<String>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<String> result) {
                // Ignores the parsed list and always reports success with an empty string. Callers
                // learn only that the send succeeded, not anything the body held.
                listener.onSuccess("");
            }
        });
    }

    /**
     * Identifies the player by the cached role's server id (under the key sid), role name and role
     * id. getReward and rewardWithdrawal send the same three fields under the same keys.
     */
    public void getRedPacketPage(Context context, final HttpCallback<List<RewardBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.REDPACKET_PAGE;
        params.put("sid", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<RewardBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<RewardBean> result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * 红包发布基本信息
     */
    public void getRedPacketPublishInfo(Context context, final HttpCallback<RedPacketPublishBean> httpCallback) {
        // Sends an empty map and returns the publish settings as a RedPacketPublishBean.
        Map<String, Object> map = new HashMap<>();
        String API = RemoteApi.REDPACKET_PUBLISH_INFO;
        OkHttpUtil.getInstance().sendGet(context, API, map, new ZsrCallBack<RedPacketPublishBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(RedPacketPublishBean result) {
                httpCallback.onSuccess(result);

            }
        });
    }

    /**
     * @desc 领取
     */
    public void getReward(Context context, String rewardId, int avatar, final HttpCallback<String> listener) {
        // Claims the reward rewardId for the cached role.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_REWARD;
        params.put("reward_id", rewardId);
        params.put("sid", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        // Converted with String.valueOf, so an avatar of 3 is stored as "3". The other ints in
        // this class are autoboxed to Integer instead.
        params.put("avatar", String.valueOf(avatar));
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * @desc 获取可领取代金券列表信息
     */
    public void getRewardList(Context context, String id, final HttpCallback<RewardListBean> listener) {
        // The id argument is sent under the key reward_id, the same key getReward uses for the
        // reward it claims.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.REWARD_LIST;
        params.put("reward_id", id);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<RewardListBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(RewardListBean rewardListBean) {
                listener.onSuccess(rewardListBean);

            }
        });
    }

    /**
     * @desc 获取代金券记录
     */
    public void getRewardLog(Context context, final HttpCallback<RewardWithdrawalBean> listener) {
        // Sends an empty map and relays the RewardWithdrawalBean reply.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.REWARD_LOG;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<RewardWithdrawalBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(RewardWithdrawalBean result) {
                listener.onSuccess(result);

            }
        });


    }

    /**
     * @desc 获取转身必做任务
     */
    public void getRoleTaskStatus(Context context, final HttpCallback<RoleTaskStatusBean> httpCallback) {
        // Sends the same fields as getTaskList, with task_type fixed at 2. The reply is read as
        // one RoleTaskStatusBean rather than a task list. The uid, appid, server id and role id
        // are read from three different CacheHelper objects when the method runs.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_ROLE_TASK_STATUS;
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("appid", CacheHelper.getHelper().getmAppInfoBean().getAppid());
        // Fixed at 2, so this call equals getTaskList called with taskType 2 except for the
        // expected result type.
        params.put("task_type", 2);
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        // Sent as the Boolean true, matching getTaskList.
        params.put("sdk_change",true);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<RoleTaskStatusBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(RoleTaskStatusBean result) {
                httpCallback.onSuccess(result);

            }
        });
    }

    /**
     * @desc 获取福利记录
     */
    public void getSendLog(Context context, final HttpCallback<SendLogBean> listener) {
        // Sends an empty map and relays the parsed SendLogBean.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.SEND_LOG;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<SendLogBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(SendLogBean sendLogBean) {
                listener.onSuccess(sendLogBean);

            }
        });
    }

    /**
     * @desc 查询发送人
     */
    public void getSender(Context context, final HttpCallback<SenderBean> listener) {
        // Looks the sender up by the cached role name alone. No server id or role id is attached,
        // so two roles with the same name produce identical requests.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_REWARD_SENDER;
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<SenderBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(SenderBean sender) {
                listener.onSuccess(sender);

            }
        });
    }

    /**
     * @desc 获取任务列表
     */
    public void getTaskList(Context context, int taskType, final HttpCallback<List<RedPacketTask>> httpCallback) {
        // taskType is autoboxed and sent as given. The remaining fields come from CacheHelper, as
        // in getRoleTaskStatus.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.TASK_LIST;
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("appid", CacheHelper.getHelper().getmAppInfoBean().getAppid());
        params.put("task_type", taskType);
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("sdk_change",true);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<RedPacketTask>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<RedPacketTask> result) {
                httpCallback.onSuccess(result);

            }
        });
    }

    /**
     * @desc 获取任务奖励
     */
    public void getTaskReward(Context context, String taskId, final HttpCallback<PublicBean> httpCallback) {
        // Claims one task's reward for the cached user and role. Unlike getTaskList, it sends no
        // task_type and no sdk_change flag.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.GET_TASK_REWARD;
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("task_id", taskId);
        params.put("appid", CacheHelper.getHelper().getmAppInfoBean().getAppid());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(PublicBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * @desc 获取我的礼包
     * auth，card_id，type
     */
    public void getVipBag(Context context, String auth, String card_id, String type, final HttpCallback<CardBean> httpCallback) {
        // Sends the same three fields as getcard (auth, card_id and type) to a different endpoint.
        // Both methods return a single CardBean.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/card/getCardVip";
        params.put("auth", auth);
        params.put("card_id", card_id);
        params.put("type", type);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<CardBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(CardBean init) {
                httpCallback.onSuccess(init);

            }
        });

    }

    /**
     * @desc 我的钱包
     */
    public void getWalletIndexInfo(Context context, String auth, final HttpCallback<WalletBean> httpCallback) {
        // auth picks the account, and the WalletBean reply is passed on unchanged.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.WALLET_INDEX;
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<WalletBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(WalletBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Sends the cached uid together with the full cached role description: server id and name,
     * role id and name.
     */
    public void getWelfareInfo(Context context, final HttpCallback<WelfareInfoBean> listener) {
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.WELFARE_ACTIVITY;
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_name", CacheHelper.getHelper().getGameRoleInfo().getServerName());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<WelfareInfoBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }
            @Override
            public void onResponse(WelfareInfoBean welfareInfoBean) {
                listener.onSuccess(welfareInfoBean);
            }
        });
    }

    /**
     * Sends an empty map and relays the PublicBean reply.
     */
    public void getWhiteList(Context context, final HttpCallback<PublicBean> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        OkHttpUtil.getInstance().sendGet(context, "https://api.example/app/deivceInit", map, new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PublicBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 参 数 auth，device，imei
     */
    public void get_app_info(Context context, String auth, final HttpCallback<AppInfoBean> listener) {
        // device and imei are the fixed string "default" rather than values from DeviceUtil, so
        // auth is the only value that changes between calls.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/app/appinfo";
        params.put("auth", auth);
        params.put("device", "default");
        params.put("imei", "default");
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<AppInfoBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(AppInfoBean appInfoBean) {
                listener.onSuccess(appInfoBean);
            }
        });
    }

    /**
     * @desc 公告
     */
    public void get_bulletin(Context context, final BulletinHttpCallback<List<BulletinBean>> listener) {
        // Uses BulletinZsrCallBack, whose onResponse supplies the server message alongside the
        // parsed list. Both are forwarded to the BulletinHttpCallback.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/operate/notice";
        OkHttpUtil.getInstance().sendGet(context, API, params, new BulletinZsrCallBack<List<BulletinBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String message, List<BulletinBean> t) {
                listener.onSuccess(message, t);
            }
        });
    }

    /**
     * @desc 获取交易币信息
     */
    public void get_coin(Context context, final HttpCallback<MobileCoinBean> listener) {
        // Sends an empty map and relays the MobileCoinBean reply.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/getHandCoin";
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<MobileCoinBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(MobileCoinBean mobileCoinBean) {
                listener.onSuccess(mobileCoinBean);

            }
        });
    }

    /**
     * @desc 获取金币记录
     */
    public void get_coin_log(Context context, int type, int page, final HttpCallback<List<CurrencyBean>> listener) {
        // type and page come from the caller. pageSize is fixed at 10, so a caller can choose
        // which page of ten entries to request but not the page length.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/userlog/handCoinLog";
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", 10);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<CurrencyBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<CurrencyBean> mobileCoinBeans) {
                listener.onSuccess(mobileCoinBeans);

            }
        });
    }

    /**
     * @desc 获取交易币相关金币列表
     */
    public void get_hand_coin_list(Context context, final HttpCallback<List<CoinBean>> listener) {
        // Sends an empty map and relays the list of CoinBean items.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/HandCoin/listInfo";
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<CoinBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CoinBean> mobileCoinBeans) {
                listener.onSuccess(mobileCoinBeans);
            }
        });
    }

    /**
     * @desc 支付
     * status_type,page,pageSize
     */
    public void get_pay_log(Context context, int type, int page, final HttpCallback<List<PayRecordDetailBean>> listener) {
        // The type argument is sent under the key status_type, not type. page comes from the
        // caller, and pageSize is fixed at 10, as in get_coin_log.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/userlog/paylog";
        params.put("status_type", type);
        params.put("page", page);
        params.put("pageSize", 10);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<PayRecordDetailBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<PayRecordDetailBean> payRecordDetailBeans) {
                listener.onSuccess(payRecordDetailBeans);

            }
        });
    }

    /**
     * @desc 支付记录
     */
    public void get_pay_record(Context context, String auth, final HttpCallback<List<PayRecordBean>> httpCallback) {
        // auth picks the account, and the list of PayRecordBean entries is passed on as parsed.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/userlog/monthPaylog";
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<PayRecordBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<PayRecordBean> payRecordBeans) {
                httpCallback.onSuccess(payRecordBeans);

            }
        });
    }

    /**
     * @desc 获取优惠券列表
     */
    public void get_user_coupon_list(Context context, final HttpCallback<List<CashBean>> httpCallback) {
        // Sends an empty map and relays the list of CashBean coupons.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/User/couponList";
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<CashBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CashBean> list) {
                httpCallback.onSuccess(list);
            }
        });
    }

    /**
     * Takes a full URL and no Context, skips the parameter-map path, and uses OkHttp's own
     * Callback. The whole response body is read into memory as bytes for the caller to decode. The
     * HTTP status is not checked before onSuccess is called.
     */
    public void get_videntify_img(String url, final HttpCallback<byte[]> httpCallback) {
        OkHttpUtil.getInstance().getBitmapFromUrl(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reaches the caller as the IOException's message.
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // bytes() reads the body to its end and closes it. If it throws, the onSuccess
                // line is skipped and the IOException leaves onResponse.
                byte[] bytes = response.body().bytes();
                httpCallback.onSuccess(bytes);
            }
        });
    }

    /**
     * Fetches one card chosen by card_id and type for the account named by auth, and passes the
     * CardBean on unchanged.
     */
    public void getcard(Context context, String auth, String card_id, String type, final HttpCallback<CardBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/card/getcard";
        params.put("auth", auth);
        params.put("card_id", card_id);
        params.put("type", type);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<CardBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(CardBean init) {
                httpCallback.onSuccess(init);

            }
        });
    }

    /**
     * The token argument is sent under the key uid, and device and imei are fixed to "default".
     * The reply is parsed as a DataBean, and the caller receives only the value of its getData().
     */
    public void init(Context context, String auth, String token, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/app/init";
        params.put("auth", auth);
        params.put("uid", token);
        params.put("device", "default");
        params.put("imei", "default");
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<DataBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(DataBean init) {
                // Unwraps the DataBean so that the String callback gets the data field rather than
                // the wrapper object.
                httpCallback.onSuccess(init.getData());

            }
        });
    }

    /**
     * @desc 获取邀请好友信息
     */
    public void iniviteListInfo(Context context, final HttpCallback<List<RedPacketTask>> listener) {
        // Returns invite entries as RedPacketTask items, the same element type that getTaskList
        // returns.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.INVITE_INFO;
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<RedPacketTask>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<RedPacketTask> invite_infoBean) {
                listener.onSuccess(invite_infoBean);

            }
        });

    }

    /**
     * @desc 邀请好友
     */
    public void invite(Context context, String invite_code, final HttpCallback<String> listener) {
        // Sends the invite code as given and relays the reply string.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.INVITE;
        params.put("invite_code", invite_code);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });

    }

    /**
     * @desc 公告详情
     */
    public void message_detail(Context context, String auth, String msg_id, final HttpCallback<BulletinBean> httpCallback) {
        // auth picks the account and msg_id the message. The reply is a single BulletinBean, the
        // same type as the bulletin list items.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/operate/messageDetail";
        params.put("auth", auth);
        params.put("msg_id", msg_id);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<BulletinBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(BulletinBean bulletinBean) {
                httpCallback.onSuccess(bulletinBean);
            }
        });
    }

    /**
     * Returns the account's message list as BulletinBean items. Unlike operate_bulletin, it uses
     * the plain HttpCallback, so the server message is not passed on.
     */
    public void message_list(Context context, String auth, final HttpCallback<List<BulletinBean>> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/operate/messageList";
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<BulletinBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<BulletinBean> bulletinBeans) {
                httpCallback.onSuccess(bulletinBeans);
            }
        });

    }

    /**
     * 发送验证码修改密码
     *
     * @param phone
     * @param code
     * @param sec_pwd
     * @param httpCallback
     */
    public void modify_sec_pwd(Context context, String phone, String code, String sec_pwd, final HttpCallback<String> httpCallback) {
        // Resets the payment password with the phone number and SMS code instead of the old
        // password. It is the counterpart of changePayPwdByOld, and its reply is relayed as a
        // string.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/modifySecPwd";
        params.put("phone", phone);
        params.put("code", code);
        params.put("sec_pwd", sec_pwd);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);

            }
        });
    }

    /**
     * @desc 公告
     */
    public void operate_bulletin(Context context, String auth, final BulletinHttpCallback<List<BulletinBean>> listener) {
        // Account-specific counterpart of get_bulletin. It uses the same pairing of message and
        // list, with auth added to pick the user.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/operate/userNotice";
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new BulletinZsrCallBack<List<BulletinBean>>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String message, List<BulletinBean> t) {
                listener.onSuccess(message, t);
            }
        });
    }

    /**
     * @desc 平台支付提交
     */
    public void pay_platform(Context context, OrderInfo mOrderInfo, GameRoleInfo gameRoleInfo, String ticketID, String secPwd, final HttpCallback<CurrencySuccessBean> listener) {
        // Pays from the platform balance. The amount, product name, the game's order id and the
        // pass-through extras come from OrderInfo, and the server id comes from GameRoleInfo.
        // ticketID and secPwd are sent as given. The getters on both objects are called before the
        // request is built.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/pay/payPlatformGame";
        params.put("server_id", gameRoleInfo.getServerID());
        params.put("pay_money", mOrderInfo.getAmount());
        params.put("goods_name", mOrderInfo.getProductName());
        params.put("out_orderid", mOrderInfo.getcPOrderID());
        // The extras string from the order is forwarded unchanged under the key param.
        params.put("param", mOrderInfo.getExtrasParams());
        params.put("ticket_id", ticketID);
        params.put("sec_pwd", secPwd);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<CurrencySuccessBean>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(CurrencySuccessBean currencySuccessBean) {
                listener.onSuccess(currencySuccessBean);
            }
        });
    }

    /**
     * Sends the phone number, code, login_type and password together. The method does not choose
     * between code login and password login: all four keys are always put, even when one value is
     * empty. It also attaches the cached last online time, as the other login calls do.
     */
    public void phoneLogin(Context context, String phone, String code, String login_type, String password, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("login_type", login_type);
        params.put("password", password);
        params.put("auth", "");
        params.put("online_time", CacheHelper.getHelper().getLastOlineTime(context));
        OkHttpUtil.getInstance().sendGet(context, "https://api.example/user/phoneCodeLoginNew", params, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult phoneRegisterIdentifyResult) {
                httpCallback.onSuccess(phoneRegisterIdentifyResult);
            }
        });
    }

    /**
     * @desc 手机注册实名认证
     * 手机号，身份证，姓名
     */
    public void phoneRegisterIdentify(Context context, String phone, String realname, String idcard, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        // Sends the phone number, real name and ID card number as given. The result is a
        // LoginNetResult, the type the login calls use, and failures go to the caller as
        // ZsrException.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/phoneRegIdentify";
        params.put("phone", phone);
        params.put("realname", realname);
        params.put("idcard", idcard);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult phoneRegisterIdentifyResult) {
                httpCallback.onSuccess(phoneRegisterIdentifyResult);
            }
        });
    }

    public void register(@NonNull Context context, String username, String password, String realname, String idcard, final ZsrHttpCallback<LoginResult> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("realname", realname);
        params.put("idcard", idcard);
        params.put("auth", "");
        OkHttpUtil.getInstance().sendGet(context, "https://api.example/user/accountRegister", params, new ZsrCallBack<LoginResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginResult accountRegisterResult) {
                httpCallback.onSuccess(accountRegisterResult);
            }
        });
    }

    /**
     * Sends an event check. gid and channel come from SDKConfig, uid comes from preferences, and
     * time is in seconds. The map is signed with a key from preferences and then sent unencrypted.
     * The result is read as a ReportJudgeBean.
     */
    public void reportCheck(Context context, String event, String pay_money, final HttpCallback<ReportJudgeBean> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", SDKConfig.getInternal().appId);
        // Read from preferences through SDKConfig's activity with a "" default, rather than from
        // CacheHelper's user info as most other calls do.
        map.put("uid", SPUtil.get( SDKConfig.getInternal().mActivity, "UID", ""));
        map.put("channel", AnalysisHelper.getInstance().getChannelID( SDKConfig.getInternal().mActivity));
        map.put("event", event);
        map.put("time", System.currentTimeMillis() / 1000 + "");
        // pay_money is added after signing and is not part of the sign
        map.put("sign", Util.getSign(map, SPUtil.get( SDKConfig.getInternal().mActivity, "7477_tgkey", "")));
        map.put("pay_money", pay_money);
        OkHttpUtil.getInstance().sendGetWithoutEncrypt(context, APIs.REPORT_CHECK, map, new ZsrCallBack<ReportJudgeBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }
            @Override
            public void onResponse(ReportJudgeBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * @desc 上传角色信息
     */
    public void reportUserRoleInfo(Context context, GameRoleInfo gameRoleInfo, final HttpCallback<String> httpCallback) {
        // Reports the role's level data. app_id, uid and ts are read back out of the map for
        // signing, so the values put under those three keys determine the sign. The remaining
        // fields describe the role and its server.
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", SPUtil.get( context, "7477_appid", ""));
        map.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        map.put("ts", System.currentTimeMillis() / 1000 + "");
        // The level becomes a String through concatenation. report_level is stored with whatever
        // type getReportLevel returns.
        map.put("cur_level", gameRoleInfo.getGameRoleLevel() + "");
        map.put("report_level", gameRoleInfo.getReportLevel());
        // The server start time arrives as a millisecond string and is converted to seconds:
        // "86400500" gives 86400. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException before any request is sent.
        map.put("start_time", Long.parseLong(gameRoleInfo.getServerStartTime()) / 1000 + "");
        map.put("sid", gameRoleInfo.getServerID());
        map.put("role", gameRoleInfo.getGameRoleID());
        map.put("s_name", gameRoleInfo.getServerName());
        map.put("role_name", gameRoleInfo.getGameRoleName());
        // Applies the same conversion from milliseconds to seconds to the role creation time, so
        // it can throw in the same way.
        map.put("create_time", Long.parseLong(gameRoleInfo.getCreateRoleTime()) / 1000 + "");
        // Time of reporting in seconds. It is taken from a separate clock read from ts, so the two
        // can differ by one when a second boundary falls between them.
        map.put("level_time", System.currentTimeMillis() / 1000 + "");
        // The casts read back the values put above. app_id and ts are Strings by construction; the
        // uid cast holds only when getUid returns a String.
        String sign = getSign(context, (String) map.get("app_id"), (String) map.get("uid"), (String) map.get("ts"));
        map.put("sign", sign);
        // Sent unencrypted through sendGetWithoutEncrypt to the RemoteApi.REPORT_ROLE_INOF
        // endpoint.
        OkHttpUtil.getInstance().sendGetWithoutEncrypt(context, RemoteApi.REPORT_ROLE_INOF, map, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);

            }
        });
    }

    /**
     * @desc 申请提现账号
     */
    public void rewardWithdrawal(Context context, final HttpCallback<String> listener) {
        // Sends the cached role's sid, role_name and role_id, the same trio as getRedPacketPage
        // and getReward, and relays the reply string.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.REWARD_WITHDRAWAL;
        params.put("sid", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * @desc 提交
     * @param param      透传参数
     */
    public void sdk_banhao_pay(Context context, String auth, String appid, String server_id, float pay_money, String pay_type, String payWayNum,
                               String out_orderid, String goods_name, String param, String sec_pwd, String ticket_id, String product_id,
                               String role_id, String role_name, final HttpCallback<PayBean> httpCallback) {
        // Builds the same fourteen fields as sdk_pay and differs from it only in the endpoint
        // path. param is the pass-through value, and ticket_id, sec_pwd and product_id are sent as
        // given.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/pay/beginpay_tmp";
        params.put("auth", auth);
        params.put("appid", appid);
        params.put("server_id", server_id);
        // Stored as an autoboxed Float rather than a String, so 6.0f goes into the map as a Float.
        // How it is written into the request is decided by OkHttpUtil.
        params.put("pay_money", pay_money);
        params.put("pay_type", pay_type);
        params.put("pay_way_num", payWayNum);
        params.put("out_orderid", out_orderid);
        params.put("goods_name", goods_name);
        params.put("param", param);
        params.put("sec_pwd", sec_pwd);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        params.put("ticket_id", ticket_id);
        params.put("product_id", product_id);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<PayBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PayBean payBean) {
                httpCallback.onSuccess(payBean);
            }
        });
    }

    /**
     * @desc 提交
     * @param param      透传参数
     */
    public void sdk_pay(Context context, String auth, String appid, String server_id, float pay_money, String pay_type, String payWayNum,
                        String out_orderid, String goods_name, String param, String sec_pwd, String ticket_id, String product_id,
                        String role_id, String role_name, final HttpCallback<PayBean> httpCallback) {
        // Starts a payment with the same field set as sdk_banhao_pay. The PayBean reply is passed
        // to the caller as parsed.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/pay/beginpay_android";
        params.put("auth", auth);
        params.put("appid", appid);
        params.put("server_id", server_id);
        params.put("pay_money", pay_money);
        params.put("pay_type", pay_type);
        params.put("pay_way_num", payWayNum);
        params.put("out_orderid", out_orderid);
        params.put("goods_name", goods_name);
        params.put("param", param);
        params.put("sec_pwd", sec_pwd);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        params.put("ticket_id", ticket_id);
        params.put("product_id", product_id);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<PayBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PayBean payBean) {
                httpCallback.onSuccess(payBean);
            }
        });
    }


    /**
     * @desc 修改头像
     */
    public void setAvatar(Context context, String rvf, String auth, final HttpCallback<String> listener) {
        // The rvf argument is sent under the key avatar, and auth picks the account.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.MODIFY_AVATAR;
        params.put("avatar", rvf);
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * @desc 设置别的登录输入密码
     * auth，新密码，确认密码
     */
    public void set_pwd(Context context, String auth, String uid, String password, String repassword, final HttpCallback<String> httpCallback) {
        // Unlike change_pwd, this call sends uid alongside auth. password and repassword are sent
        // as given, without being compared.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/modify/setPwd";

        params.put("auth", auth);
        params.put("uid", uid);
        params.put("password", password);
        params.put("repassword", repassword);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * @desc 设置支付密码
     * uid，验证密码，
     */
    public void set_sec_pwd(Context context, String sec_pwd, final HttpCallback<String> listener) {
        // Sets the payment password for the first time. uid and username are both read from the
        // cached user info, so the password is the only value the caller supplies.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/setSecPassword";
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("sec_pwd", sec_pwd);
        params.put("username", CacheHelper.getHelper().getmUserInfo().getUsername());
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * Sends auth and aid as given and returns one StrategyBean, the same type as the items in
     * strategy_list.
     */
    public void strategy_detail(Context context, String auth, String aid, final HttpCallback<StrategyBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/operate/introductionDetail";
        params.put("auth", auth);
        params.put("aid", aid);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<StrategyBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(StrategyBean strategyBean) {
                httpCallback.onSuccess(strategyBean);
            }
        });
    }

    /**
     * auth picks the account, and the list of StrategyBean items is passed on unchanged.
     */
    public void strategy_list(Context context, String auth, final HttpCallback<List<StrategyBean>> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/operate/introductionList";
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<StrategyBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<StrategyBean> strategyBeans) {
                httpCallback.onSuccess(strategyBeans);

            }
        });
    }

    /**
     * total_money,red_type,level,red_time,limit_sid,limit_num
     */
    public void tipping(Context context, String total_money, int red_type, String level, int red_time, String limit_sid, String limit_num, final HttpCallback<String> listener) {
        // Sets up a red packet. total_money, level, limit_sid and limit_num are Strings passed
        // through as given, while red_type and red_time are ints autoboxed to Integer. Nothing is
        // validated before sending.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.SET_REDPACKET_CONFIG;
        params.put("total_money", total_money);
        params.put("red_type", red_type);
        params.put("level", level);
        params.put("red_time", red_time);
        params.put("limit_sid", limit_sid);
        params.put("limit_num", limit_num);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                listener.onSuccess(result);

            }
        });
    }

    //更换手机号 auth 新手机号 验证码 新密码
    public void update_account(Context context, String auth, String phone, String password, String code, final HttpCallback<String> httpCallback) {
        // Changes the bound phone number and sets a new password in one request. auth picks the
        // account, code carries the SMS code, and the reply is relayed as a string.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/modify/setPhonePwd";
        params.put("auth", auth);
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);

            }
        });
    }

    /**
     * @desc 获取用户信息
     * uid，
     */
    public void user_info(Context context, String uid, final HttpCallback<UserInfo> listener) {
        // Takes the uid as an argument instead of reading it from CacheHelper, so it can fetch a
        // user other than the cached one.
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/user/userinfo";
        params.put("uid", uid);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<UserInfo>() {
            @Override
            public void onError(Exception e) {
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(UserInfo result) {
                listener.onSuccess(result);

            }
        });
    }

    /**
     * auth picks the account, and the list of VIP CardBean items is passed on unchanged.
     */
    public void vip_gift_list(Context context, String auth, final HttpCallback<List<CardBean>> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String API = "https://api.example/card/cardlistVip";
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<List<CardBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(List<CardBean> cardBeans) {
                httpCallback.onSuccess(cardBeans);
            }
        });
    }

    /**
     * 提现
     */
    public void withdrawal(Context context, String money, final HttpCallback<String> httpCallback) {
        // money is sent as the caller's string, with the role id and server id taken from the
        // cached role. welfare is the Boolean true here, not the String "true" that
        // directWithdrawal sends.
        Map<String, Object> params = new HashMap<>();
        String API = RemoteApi.WITHDRAWAL;
        params.put("money", money);
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("welfare", true);
        OkHttpUtil.getInstance().sendGet(context, API, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * @desc 微信H5支付返回
     */
    public void wxH5Paylog(Context context, String uid, String username, String orderid, String paymoney, final HttpCallback<String> httpCallback) {
        // Sends an H5 payment log through AsynHttpHelper instead of OkHttpUtil. The map holds only
        // Strings and is signed with the cps Util.getSign, not the signer used elsewhere in this
        // class. The JSON reply is reduced to success or a failure code.
        Map<String, String> map = new HashMap<>();
        map.put("gid", SPUtil.get(context, "7477_appid", ""));
        // The channel is looked up with the context argument here, whereas checkSetting and
        // reportCheck use SDKConfig's activity.
        map.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        map.put("uid", uid);
        map.put("username", username);
        map.put("orderid", orderid);
        map.put("paymoney", paymoney);
        map.put("device", DeviceUtil.getAndroidUniqueID(context));
        // Sent in milliseconds, whereas checkSetting and reportCheck send seconds. For example,
        // 5,000,123 ms goes out as "5000123".
        map.put("time", System.currentTimeMillis() + "");
        // Signed before oaid is added, so the signature covers gid through time but not oaid.
        map.put("sign", com.lanrenia.sdk.net.cps.Util.getSign(map, SPUtil.get(context, "7477_tgkey")));
        map.put("oaid", SPUtil.get(context, "DEVICE_OAID", ""));
        LogUtils.i("wxH5Paylog params: " + map.toString());
        AsynHttpHelper.get("https://stats.example/pay/pay_log_fix", map, new ResultCallback(){
            @Override
            public void onFailure(String tag, Throwable t) {
                LogUtils.e("tag-->"+tag +"||t-->"+t.getMessage());
                // A transport failure reaches the caller as the throwable's message.
                httpCallback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(String tag, Object response) {
                try {
                    LogUtils.i("tag-->"+tag +"||response-->"+response.toString());
                    // The reply is parsed again from its toString() form, so whatever object
                    // AsynHttpHelper delivers has to print as JSON text.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optInt returns 0 when code is missing or not a number, which falls into the
                    // failure branch.
                    int code = jsonObject.optInt("code");
                    // Both 1 and -2 count as success. Any other code is passed as text, so code 0
                    // reaches onFailure as "0".
                    if (code == 1 || code == -2) {
                        httpCallback.onSuccess("success");
                    } else {
                        httpCallback.onFailure(code+"");
                    }
                }catch (Exception e){
                    LogUtils.e(e.getMessage());
                    // A JSON parse error, or a null response, ends here. The caller gets an empty
                    // message rather than a code.
                    httpCallback.onFailure("");
                }
            }
        });
    }

}
