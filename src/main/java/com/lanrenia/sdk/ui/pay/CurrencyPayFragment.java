/*
 * Pays a game order with the user's mobile-game coins. newInstance puts the order and role into
 * the arguments, and onCreate reads them back. initView then fills the amount and goods lines from
 * the order and requests the current coin balance. The pay button opens the pay-code screen for a
 * result under code 7477. When that screen returns 7477, onFragmentResult sends the order with the
 * returned flag to the payment API, reports the outcome to the SDK pay notifier and finishes the
 * host activity. Each network callback posts its view and notifier work through runOnUiThread.
 */
package com.lanrenia.sdk.ui.pay;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

public class CurrencyPayFragment extends BaseMainFragment {
    public static final String TAG = "CurrencyPayFragment";
    /**
     * Bundle keys under which newInstance stores the order and role and onCreate reads them back.
     */
    public static final String PAY_CURRENCY_ORDERINFO = "PAY_CURRENCY_ORDERINFO";
    public static final String PAY_CURRENCY_GAMEROLEINFO = "PAY_CURRENCY_GAMEROLEINFO";

    private TextView mTvCurrencyBalance;//手游币余额
    private TextView mTvCurrencyAmount;
    private TextView mTvGoods;
    private TextView mTvCheck;
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;

    /**
     * Both objects are stored as Serializable, so onCreate can restore them from the arguments
     * whenever the fragment is created.
     */
    public static CurrencyPayFragment newInstance(OrderInfo mOrderInfo, GameRoleInfo mGameRoleInfo) {
        Bundle args = new Bundle();
        args.putSerializable(PAY_CURRENCY_ORDERINFO, mOrderInfo);
        args.putSerializable(PAY_CURRENCY_GAMEROLEINFO, mGameRoleInfo);
        CurrencyPayFragment fragment = new CurrencyPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_currency_pay");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        title = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        title.setText(RUtil.string("sdk7477_pay_currency"));
        close = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });
        mTvCurrencyBalance = (TextView) findViewById(RUtil.id("sdk7477_frag_currency_balance"));
        mTvCurrencyAmount = (TextView) findViewById(RUtil.id("sdk7477_frag_currency_amount"));
        mTvGoods = (TextView) findViewById(RUtil.id("sdk7477_frag_currency_goods"));
        mTvCheck = (TextView) findViewById(RUtil.id("sdk7477_frag_currency_check"));
        // The amount line gets the colour span from setBuilderText, and the goods line stays
        // plain; mTvCheck repeats the bare amount.
        setBuilderText(RUtil.string("sdk7477_currency_amount"), mOrderInfo.getAmount() + "手游币", mTvCurrencyAmount, true);
        setBuilderText(RUtil.string("sdk7477_currency_goods"), mOrderInfo.getProductText(), mTvGoods, false);
        mTvCheck.setText(mOrderInfo.getAmount() + "");
        findViewById(RUtil.id("sdk7477_frag_currency_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 7477 is used both as the request code here and as the result code that
                // onFragmentResult checks for.
                CurrencyPayFragment.this.startForResult(PayCodeFragment.newInstance(), 7477);
            }
        });
        // The balance is requested each time the view is built; a reply fills mTvCurrencyBalance,
        // and a failure shows its message as a toast.
        getCoin();
    }

    /**
     * Formats value into the resource string with String.format. With isColor set, characters from
     * index 4 to the end are painted #FF6600. The formatted text must therefore be at least 4
     * characters long, or setSpan throws.
     */
    private void setBuilderText(int resuource, String value, TextView textView, boolean isColor) {
        String msg = String.format(getResources().getString(resuource), value);
        if (isColor) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 4, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(msg);
        }
    }

    /**
     * Runs before initView, which reads mOrderInfo. Without arguments both fields stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_CURRENCY_ORDERINFO);
            mGameRoleInfo = (GameRoleInfo) getArguments().getSerializable(PAY_CURRENCY_GAMEROLEINFO);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a completed pay-code result (request and result both 7477) starts the payment, and
        // the returned bundle must carry FLAG_BACK.
        if (requestCode == 7477 && resultCode == 7477) {
            String flag = data.getString("FLAG_BACK");
            HttpHelper.getInstance().pay_platform(_mActivity, mOrderInfo, mGameRoleInfo, "", flag, new HttpCallback<CurrencySuccessBean>() {
                @Override
                public void onFailure(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, the caller's order id and the server message go to the
                            // pay notifier, and the screen closes.
                            SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), msg, "");
                            _mActivity.finish();
                        }
                    });
                }

                @Override
                public void onSuccess(CurrencySuccessBean data) {
                    // The server order id is stored on the order first, so the notifier below can
                    // return it together with the caller's order id and extras.
                    mOrderInfo.setsPOrderID(data.orderId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Analytics gets the cached user's uid and username along with the
                            // paid order and role.
                            AnalysisHelper.getInstance().onPaymentSuccess(_mActivity,
                                    CacheHelper.getHelper().getmUserInfo().getUid(),
                                    CacheHelper.getHelper().getmUserInfo().getUsername(),
                                    mOrderInfo,
                                    mGameRoleInfo, false);
                            SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(),
                                    mOrderInfo.getExtrasParams(),
                                    mOrderInfo.getsPOrderID());
                            _mActivity.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the coin balance, showing it on success or the failure message as a toast.
     */
    private void getCoin() {
        HttpHelper.getInstance().get_coin(_mActivity, new HttpCallback<MobileCoinBean>() {
            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onSuccess(final MobileCoinBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvCurrencyBalance.setText(String.valueOf(data.getCoin_money()));
                    }
                });
            }
        });
    }
}
