/*
 * Shows an order confirmation screen with server, role, amount and product, and lets the player
 * pick a payment channel whose buttons are shown or hidden by switches in the cached status bean.
 * A channel tap stores the method in payMethod and calls pay, which posts an sdk_pay request and,
 * when a PayBean comes back, hands its order data to the matching PayWrapper method. The currency
 * button instead checks the coin balance through getCoin and opens CurrencyPayFragment, whose
 * result returns through onFragmentResult to send an sdk_pay that carries a password. mType splits
 * two modes: in PAY_WAY_GAME, mResultCallback reports outcomes to the SDKYXNotifier pay notifier,
 * while in PAY_WAY_COIN it skips those reports and the requests carry the ticket and product IDs.
 * mResultCallback finishes the host activity on every outcome, and the fragment forwards its
 * lifecycle events and activity results to the PayWrapper singleton.
 */
package com.lanrenia.sdk.ui.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.pay.PayWrapper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class PayFragment extends BaseMainFragment implements View.OnClickListener {
    public static final String TAG = "PayFragment";
    public static final String ARG_ORDERINFO = "ARG_ORDERINFO";
    public static final String ARG_GAMEROLEINFO = "ARG_GAMEROLEINFO";
    public static final String ARG_TYPE = "ARG_TYPE";
    public static final String ARG_TICKETID = "ARG_TICKETID";
    /**
     * Ticket ID from ARG_TICKETID. Only the PAY_WAY_COIN requests send it, in pay's coin branch
     * and in onFragmentResult; the game branch sends a blank in that position.
     */
    private String mTicietId;

    /**
     * Values of mType, read from ARG_TYPE. Elsewhere mType is also compared with the literal 1,
     * which equals PAY_WAY_COIN.
     */
    public static final int PAY_WAY_GAME = 0;
    public static final int PAY_WAY_COIN = 1;
    /**
     * Channel codes sent as the pay method in sdk_pay and matched with equals when the PayBean
     * reply is dispatched. PAY_TYPE_ALIPAY and PAY_TYPE_CARD each get their own PayWrapper call,
     * and every other value falls through to wechatH5.
     */
    public static final String PAY_TYPE_CARD = "onekeypay";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "nowpaywx";
    public static final String PAY_TYPE_WECHAT_H5 = "weixinh5";
    public static final String PAY_TYPE_COIN = "";//支付币

    private GameRoleInfo mGameRoleInfo;
    private OrderInfo mOrderInfo;
    private int mType;
    /**
     * Last channel stored by onClick. The coin branch of pay and onFragmentResult read this field
     * instead of a parameter, so a button must have set it before they run.
     */
    private String payMethod = "";
    private TextView mArea;
    private TextView mRoleName;
    private TextView mMoney;
    private TextView mProduct;
    private TextView mAlipay;
    private TextView mWechat;
    private TextView mBankCard;
    private TextView mCurrency;

    /**
     * Receives outcomes from PayWrapper's alipay and yeepay flows, and also the sdk_pay failures
     * that the request callbacks pass here themselves. Every path ends in _mActivity.finish(), so
     * the pay screen closes on cancel, failure and success alike.
     */
    private PayWrapper.ResultCallback mResultCallback = new PayWrapper.ResultCallback() {
        @Override
        public void onCancel(String msg) {
            // mType other than 1 means a game purchase, so the cancel goes to the game's pay
            // notifier keyed by the CP order ID. In coin top-up mode the toast is the only
            // feedback.
            if (mType != 1) {
                SDKYXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
                ToastUtil.showShort(_mActivity, msg);
            } else {
                ToastUtil.showShort(_mActivity, msg);
            }
            _mActivity.finish();
        }

        @Override
        public void onFailed(String msg) {
            if (mType != 1) {
                // Coin top-ups report no failure to the notifier. The message is shown only if the
                // caller toasted it first, which pay does and onFragmentResult does not.
                SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), msg, "");
            }
            _mActivity.finish();
        }

        @Override
        public void onSuccess(String msg) {
            if (mType != 1) {
                // Analytics gets the cached user's uid and username with the order and role first.
                // The notifier then gets the CP order ID, the extras and the SP order ID that the
                // sdk_pay reply stored into mOrderInfo.
                AnalysisHelper.getInstance().onPaymentSuccess(getActivity(), CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameRoleInfo, false);
                SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
            }
            // The coin-change broadcast goes out in both modes, after any notifier call and before
            // the activity closes.
            sendCoinChangeBroadcast();
            _mActivity.finish();
        }
    };


    /**
     * Calls methods on mGameRoleInfo and mOrderInfo to fill the labels, so it depends on onCreate
     * having read them from the arguments.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        title = findViewById(RUtil.id("sdk_7477_head_title"));
        title.setText(RUtil.string("sdk7477_conform_order"));
        close = findViewById(RUtil.id("sdk_7477_head_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports a cancel to the pay notifier in both modes.
                // mResultCallback.onCancel, by contrast, skips that report in coin top-up mode.
                SDKYXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
                _mActivity.onBackPressed();
            }
        });
        mArea = findViewById(RUtil.id("sdk7477_frag_pay_area"));
        mRoleName = findViewById(RUtil.id("sdk7477_frag_pay_role"));
        mMoney = findViewById(RUtil.id("sdk7477_frag_pay_money"));
        mProduct = findViewById(RUtil.id("sdk7477_frag_pay_product"));
        mArea.setText(mGameRoleInfo.getServerName());
        mRoleName.setText(mGameRoleInfo.getGameRoleName());
        // The amount is shown with a yuan suffix, so an amount of 6 reads "6元".
        mMoney.setText(mOrderInfo.getAmount() + "元");
        mProduct.setText(mOrderInfo.getProductText());
        mAlipay = findViewById(RUtil.id("sdk7477_frag_pay_alipay"));
        mWechat = findViewById(RUtil.id("sdk7477_frag_pay_wechat"));
        mBankCard = findViewById(RUtil.id("sdk7477_frag_pay_card"));
        mCurrency = findViewById(RUtil.id("sdk7477_frag_pay_currency"));
        mAlipay.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mBankCard.setOnClickListener(this);
        mCurrency.setOnClickListener(this);
        // Giving the whole layout a listener makes it clickable. onClick has no branch for this
        // id, so a tap on it does nothing.
        findViewById(RUtil.id("sdk7477_pay_layout")).setOnClickListener(this);

        if (CacheHelper.getHelper().getmStatusBean().getAlipay_switch()) {
            mAlipay.setVisibility(View.VISIBLE);
        } else {
            mAlipay.setVisibility(View.GONE);
        }
        // The WeChat button shows if either the native switch or the plain WeChat switch is on.
        // onClick later chooses the method code from the native switch alone.
        if (CacheHelper.getHelper().getmStatusBean().getWechat_native_switch() || CacheHelper.getHelper().getmStatusBean().getWechat_switch()) {
            mWechat.setVisibility(View.VISIBLE);
        } else {
            mWechat.setVisibility(View.GONE);
        }
        if (CacheHelper.getHelper().getmStatusBean().getBankcard_switch()) {
            mBankCard.setVisibility(View.VISIBLE);
        } else {
            mBankCard.setVisibility(View.GONE);
        }
        // Besides coin top-ups, the button is also hidden whenever the backend coin status is off.
        if (mType == PAY_WAY_COIN || !CacheHelper.getHelper().getmStatusBean().getCoin_status()) {
            //币 - 币充值不显示币支付，无论后台开关
            mCurrency.setVisibility(View.GONE);
        } else {
            mCurrency.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay");
    }

    /**
     * Packs the values that onCreate reads back; ticietId matters only in PAY_WAY_COIN mode. Role
     * and order must be non-null, because onCreate and initView call methods on them.
     */
    public static PayFragment newInstance(GameRoleInfo roleInfo, OrderInfo orderInfo, int type, String ticietId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAMEROLEINFO, roleInfo);
        args.putSerializable(ARG_ORDERINFO, orderInfo);
        args.putString(ARG_TICKETID, ticietId);
        args.putInt(ARG_TYPE, type);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PayWrapper.onCreate runs here as well as in onCreate, both times with the host activity.
        PayWrapper.getInstance().onCreate(_mActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and the log lines below call toString on them, so
        // the fragment has to be built with newInstance.
        if (getArguments() != null) {
            mOrderInfo = (OrderInfo) getArguments().getSerializable(ARG_ORDERINFO);
            mGameRoleInfo = (GameRoleInfo) getArguments().getSerializable(ARG_GAMEROLEINFO);
            mType = getArguments().getInt(ARG_TYPE);
            mTicietId = getArguments().getString(ARG_TICKETID);
        }
        LogUtils.i("onCreate: mGameRoleInfo " + mGameRoleInfo.toString());
        LogUtils.i("onCreate: mOrderInfo " + mOrderInfo.toString());
        PayWrapper.getInstance().onCreate(_mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onDestroy pass the lifecycle on to the shared PayWrapper together with the
        // host activity.
        PayWrapper.getInstance().onResume(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayWrapper.getInstance().onDestroy(_mActivity);
    }

    /**
     * Sends sdk_pay for the chosen channel and dispatches the reply. In PAY_WAY_COIN mode it reads
     * payMethod instead of payType, sends a fixed "1" in place of dicholdTicketId, and adds the
     * ticket and product IDs. In game mode it sends the given payType and dicholdTicketId and
     * leaves those IDs blank; onClick always passes 0.
     */
    private void pay(final String payType, int dicholdTicketId) {
        if (PAY_WAY_COIN == mType) {
            //充值手游币
            Log.d(TAG, mOrderInfo.toString());
            // The amount is turned into its decimal text and parsed back as a float, so 6 becomes
            // 6.0f.
            HttpHelper.getInstance().sdk_pay(_mActivity, CacheHelper.getHelper().getCurrentAuth(), SPUtil.get(_mActivity, "7477_appid"),
                    mGameRoleInfo.getServerID(),
                    Float.parseFloat(String.valueOf(mOrderInfo.getAmount())),
                    payMethod, String.valueOf(1), mOrderInfo.getcPOrderID(),
                    mOrderInfo.getProductName(), mOrderInfo.getExtrasParams(), "",
                    mTicietId,
                    mOrderInfo.getProductID(),
                    mGameRoleInfo.getGameRoleID(),
                    mGameRoleInfo.getGameRoleName(),
                    new HttpCallback<PayBean>() {
                        @Override
                        public void onFailure(final String error) {
                            //支付失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLong(_mActivity, error);
                                    // onFailed finishes the activity, so this long toast is the
                                    // last feedback the player gets. hideLoading runs after that
                                    // call.
                                    mResultCallback.onFailed(error);
                                    hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final PayBean data) {
                            //支付成功但需要进一步支付
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    // The server order ID is stored on mOrderInfo so that
                                    // mResultCallback.onSuccess can report it as the SP order ID.
                                    mOrderInfo.setsPOrderID(data.getOrder_id());
                                    if (PAY_TYPE_ALIPAY.equals(payMethod)) {
                                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else if (PAY_TYPE_CARD.equals(payMethod)) {
                                        //易宝认证支付
                                        PayWrapper.getInstance().yeepay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else {
                                        // wechatH5 receives the whole PayBean and mType but not
                                        // mResultCallback, so its outcome does not come back
                                        // through that callback here.
                                        PayWrapper.getInstance().wechatH5(_mActivity, data, mOrderInfo, mGameRoleInfo, mType);
                                    }
                                }
                            });
                        }
                    });
        } else {
            //充值游戏币
            showLoading();
            // Game purchases show loading just above. Here the password, ticket and product ID are
            // sent blank, and dicholdTicketId is sent as its decimal text, so 0 becomes "0".
            HttpHelper.getInstance().sdk_pay(_mActivity, CacheHelper.getHelper().getCurrentAuth(), SPUtil.get(_mActivity, "7477_appid"),
                    mGameRoleInfo.getServerID(),
                    Float.parseFloat(String.valueOf(mOrderInfo.getAmount())),
                    payType, String.valueOf(dicholdTicketId), mOrderInfo.getcPOrderID(),
                    mOrderInfo.getProductName(), mOrderInfo.getExtrasParams(), "", "", "",
                    mGameRoleInfo.getGameRoleID(),
                    mGameRoleInfo.getGameRoleName(),
                    new HttpCallback<PayBean>() {
                        @Override
                        public void onFailure(final String error) {
                            //支付失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLong(_mActivity, error);
                                    mResultCallback.onFailed(error);
                                    hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final PayBean data) {
                            //支付成功但需要进一步支付
                            mOrderInfo.setsPOrderID(data.getOrder_id());
                            // Unlike the coin paths, the SP order ID was stored before this post,
                            // outside the runnable. Either way it is set before PayWrapper or
                            // mResultCallback.onSuccess reads mOrderInfo.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    if (PAY_TYPE_ALIPAY.equals(payType)) {
                                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else if (PAY_TYPE_CARD.equals(payType)) {
                                        //易宝认证支付
                                        PayWrapper.getInstance().yeepay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else {
                                        PayWrapper.getInstance().wechatH5(_mActivity, data, mOrderInfo, mGameRoleInfo, mType);
                                    }
                                }
                            });
                        }
                    });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded unfiltered, and PayWrapper sees it before the base class
        // does.
        PayWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each branch stores payMethod before acting, because the coin branch of pay and
        // onFragmentResult read that field rather than an argument.
        if (v.getId() == RUtil.id("sdk7477_frag_pay_wechat")) {
            // Each channel button acts only when Util.isClickAllowed() returns true. Otherwise
            // the tap is dropped.
            if (!Util.isClickAllowed()) return;
            // With the native switch on, the H5 code is sent; otherwise the plain WeChat code is
            // sent. For example, native off with wechat_switch on gives PAY_TYPE_WECHAT.
            payMethod = CacheHelper.getHelper().getmStatusBean().getWechat_native_switch() ? PAY_TYPE_WECHAT_H5 : PAY_TYPE_WECHAT;
            pay(payMethod, 0);
        } else if (v.getId() == RUtil.id("sdk7477_frag_pay_alipay")) {
            if (!Util.isClickAllowed()) return;
            payMethod = PAY_TYPE_ALIPAY;
            pay(payMethod, 0);
        } else if (v.getId() == RUtil.id("sdk7477_frag_pay_card")) {
            if (!Util.isClickAllowed()) return;
            payMethod = PAY_TYPE_CARD;
            pay(payMethod, 0);
        } else if (v.getId() == RUtil.id("sdk7477_frag_pay_currency")) {
            if (!Util.isClickAllowed()) return;
            // The currency button never calls pay. getCoin checks the balance first, and the
            // actual payment is sent from onFragmentResult.
            payMethod = PAY_TYPE_COIN;
            getCoin();
        }
    }

    /**
     * The payment runs only when the request code and the result code are both 7477. Any other
     * pair is ignored after super has run.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        //当手游币页面输入密码成功后，调用该方法
        if (requestCode == 7477 && resultCode == 7477) {
            // The string stored under FLAG_BACK is sent as the password argument of sdk_pay.
            String payPwd = data.getString("FLAG_BACK");
            showLoading();
            //充值手游币
            HttpHelper.getInstance().sdk_pay(_mActivity, CacheHelper.getHelper().getCurrentAuth(), SPUtil.get(_mActivity, "7477_appid"),
                    mGameRoleInfo.getServerID(),
                    Float.parseFloat(String.valueOf(mOrderInfo.getAmount())),
                    payMethod, String.valueOf(1), mOrderInfo.getcPOrderID(),
                    mOrderInfo.getProductName(), mOrderInfo.getExtrasParams(), payPwd,
                    mTicietId,
                    mOrderInfo.getProductID(),
                    mGameRoleInfo.getGameRoleID(),
                    mGameRoleInfo.getGameRoleName(),
                    new HttpCallback<PayBean>() {
                        @Override
                        public void onFailure(final String error) {
                            //支付失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike pay's failure path, no toast is shown before onFailed
                                    // closes the activity.
                                    mResultCallback.onFailed(error);
                                    hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final PayBean data) {
                            //支付成功但需要进一步支付
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    mOrderInfo.setsPOrderID(data.getOrder_id());
                                    // Dispatches on payMethod, which still holds what the last
                                    // onClick stored.
                                    if (PAY_TYPE_ALIPAY.equals(payMethod)) {
                                        PayWrapper.getInstance().alipay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else if (PAY_TYPE_CARD.equals(payMethod)) {
                                        //易宝认证支付
                                        PayWrapper.getInstance().yeepay(_mActivity, data.getOrderinfo(), mResultCallback);
                                    } else {
                                        PayWrapper.getInstance().wechatH5(_mActivity, data, mOrderInfo, mGameRoleInfo, mType);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Fetches the coin balance and opens CurrencyPayFragment only if the balance covers the order
     * amount. The comparison is inclusive, so a balance of 6 can pay an amount of 6, while a
     * balance of 5 gets the insufficient-coins toast.
     */
    private void getCoin() {
        HttpHelper.getInstance().get_coin(_mActivity, new HttpCallback<MobileCoinBean>() {
            @Override
            public void onFailure(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed balance lookup only shows a toast; the pay screen stays open,
                        // so another channel can still be chosen.
                        showToast(error);
                    }
                });
            }

            @Override
            public void onSuccess(final MobileCoinBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getCoin_money() >= mOrderInfo.getAmount()) {
                            start(CurrencyPayFragment.newInstance(mOrderInfo, mGameRoleInfo));
                        } else {
                            showToast("手游币不足");
                        }
                    }
                });
            }
        });
    }


    private void sendCoinChangeBroadcast() {
        // Sent as an implicit broadcast with no extras, so any receiver registered for this action
        // is notified.
        Intent intent = new Intent("com.lanrenia.action.COIN_CHANGE");
        _mActivity.sendBroadcast(intent);
    }


}
