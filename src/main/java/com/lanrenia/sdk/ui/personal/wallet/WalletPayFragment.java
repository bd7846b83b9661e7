/*
 * Shows one VIP card from the wallet data cached in PublicFunHelper and starts payment for it. The
 * caller picks the card by index through setPosition, which must happen before the view is built,
 * because initView reads the cache and loadData reads the index once. loadData fills the title,
 * price, crossed-out original price and description. It then gives each pay button a listener that
 * creates an order for the card id, with pay type 1 for the WeChat button or 2 for the Alipay
 * button. On success the listener pushes WebPayFragment with the returned pay URL and referer.
 */
package com.lanrenia.sdk.ui.personal.wallet;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.FundPayBean;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.WebPayFragment;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

public class WalletPayFragment extends BaseBackFragment {
    public static final String TAG = "WalletPayFragment";
    private ImageView close_btn;
    private TextView titleTv;
    private TextView fundTitleTv, fundCostTv, fundOriginCostTv, fundContentTv;
    private ImageView fundWechatPayIv, fundAliPayIv;
    /**
     * Wallet data read from the cache in initView. Inside the order callbacks, the FundPayBean
     * parameter that is also named data hides this field.
     */
    private WalletBean data;
    /**
     * Index into the card list. It defaults to 0, so without a setPosition call the first card is
     * shown.
     */
    private int position;

    private void loadData() {
        // When this check fails, the texts stay blank and neither pay button gets a listener, so
        // tapping either one does nothing.
        if (position >= 0 && data.getCardList() != null && data.getCardList().get(position) != null) {
            fundTitleTv.setText(data.getCardList().get(position).getData().getTitle());
            fundCostTv.setText(data.getCardList().get(position).getData().getCost() + "");
            fundOriginCostTv.setText(data.getCardList().get(position).getData().getOriginal_cost() + "");
            fundContentTv.setText(data.getCardList().get(position).getData().getDesc());
            fundWechatPayIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card id is read again from the cached list at tap time, using the same
                    // position as the texts above; 1 is the pay type sent for the WeChat button.
                    HttpHelper.getInstance().createVipOrder(_mActivity,
                            data.getCardList().get(position).getId(),
                            1, CacheHelper.getHelper().getCurrentAuth(),
                            new HttpCallback<FundPayBean>() {
                                @Override
                                public void onFailure(final String msg) {
                                    // The toast is posted with runOnUiThread, which keeps the view
                                    // work on the main thread whichever thread delivers the
                                    // callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                                }

                                @Override
                                public void onSuccess(FundPayBean data) {
                                    Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                                    // Here data is the order result, not the wallet field. Its pay
                                    // URL and referer go to WebPayFragment, whose page is titled
                                    // for WeChat pay.
                                    start(WebPayFragment.newInstance(data.getPay_url(), "微信支付", null, null, data.getPay_referer(), false));
                                }
                            });
                }
            });
            fundAliPayIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the WeChat button, but with pay type 2 and an Alipay title on
                    // the payment page.
                    HttpHelper.getInstance().createVipOrder(_mActivity,
                            data.getCardList().get(position).getId(),
                            2, CacheHelper.getHelper().getCurrentAuth(),
                            new HttpCallback<FundPayBean>() {
                                @Override
                                public void onFailure(final String msg) {
                                    Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(FundPayBean data) {
                                    Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                                    start(WebPayFragment.newInstance(data.getPay_url(), "支付宝支付", null, null, data.getPay_referer(), false));
                                }
                            });
                }
            });
        }
    }

    public static WalletPayFragment newInstance() {
        Bundle args = new Bundle();
        WalletPayFragment fragment = new WalletPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_wallet_pay");
    }

    @Override
    protected void initView() {
        data = PublicFunHelper.getInstance().getmWalletData();
        close_btn = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        titleTv = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText("VIP基金");

        fundTitleTv = (TextView) findViewById(RUtil.id("sdk7477_frag_wallet_pay_fundtitle_tv"));
        fundCostTv = (TextView) findViewById(RUtil.id("sdk7477_frag_wallet_pay_cost_tv"));
        fundOriginCostTv = (TextView) findViewById(RUtil.id("sdk7477_frag_wallet_pay_origin_cost_tv"));
        // Sets the strike-through paint flag so the original price appears crossed out next to the
        // current cost.
        fundOriginCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        fundContentTv = (TextView) findViewById(RUtil.id("sdk7477_frag_wallet_pay_content_tv"));
        fundWechatPayIv = (ImageView) findViewById(RUtil.id("sdk7477_frag_wallet_pay_wechat_iv"));
        fundAliPayIv = (ImageView) findViewById(RUtil.id("sdk7477_frag_wallet_pay_alipay_iv"));

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        loadData();
    }

    /**
     * Must be called before the fragment's view is created, because loadData reads the index only
     * once, from initView. A later call does not refresh the screen.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
