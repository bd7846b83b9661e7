/*
 * Shows the wallet summary from wallet data cached in the PublicFunHelper singleton; no request is
 * made here. initView binds the header and three entry rows, then calls loadData. Recharge and
 * cash are pushed as fragments, while the points shop opens as a WebFragment page inside
 * SDKActivity. loadData fills the balance texts and, when a card list exists, sizes the grid to
 * hold every card, attaches a WalletAdapter and scrolls the page back to the top once layout
 * settles.
 */
package com.lanrenia.sdk.ui.personal.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.URLUtil;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.adapter.WalletAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.pay.CurrencyRechargeFragment;
import com.lanrenia.sdk.ui.personal.cash.CashFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.dialog.DialogHelper;
import com.lanrenia.sdk.widget.dialog.MessageDialog;

public class WalletFragment extends BaseBackFragment {

    private ImageView helpIv, close_btn;
    private TextView titleTv;

    private ScrollView sv;
    private TextView coinMoneyTv, couponNumTv, userPointTv;
    private LinearLayout walletInvestLl, walletIntegral, walletDaijinLl;
    private GridView gridView;
    /**
     * Snapshot of the cached wallet data taken by loadData. It is null before then or when nothing
     * is cached, and the help dialog falls back to an empty message in that case.
     */
    private WalletBean data;

    public static WalletFragment newInstance() {
        Bundle args = new Bundle();
        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_wallet");
    }

    /**
     * Scrolls the outer view to its top edge; loadData calls this after the grid has been laid
     * out.
     */
    public void gotoTop() {
        sv.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void initView() {
        close_btn = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        titleTv = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText("钱包");
        sv = (ScrollView) findViewById(RUtil.id("wallet_sv"));
        coinMoneyTv = (TextView) findViewById(RUtil.id("sdk7477_wallet_shouyou_coinMoney"));
        couponNumTv = (TextView) findViewById(RUtil.id("sdk7477_wallet_shouyou_couponNum"));
        userPointTv = (TextView) findViewById(RUtil.id("sdk7477_wallet_shouyou_userPoint"));
        helpIv = (ImageView) findViewById(RUtil.id("sdk_7477_head_help"));
        helpIv.setVisibility(View.VISIBLE);
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data field is read at tap time, so the dialog shows the description from the
                // latest loadData call.
                DialogHelper.getInstance().showMessageDialog(_mActivity, "钱包说明", data != null ? data.getWalletDesc() : "",
                        true, false, "确定", "", "sdk7477_dialog_wallet_message",
                        new MessageDialog.OnDialogClickListener() {
                            @Override
                            public void onPosClick() {

                            }

                            @Override
                            public void onNavClick() {

                            }
                        });
            }
        });
        walletInvestLl = (LinearLayout) findViewById(RUtil.id("sdk7477_wallet_invest"));
        walletInvestLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(CurrencyRechargeFragment.newInstance(null));
            }
        });

        walletDaijinLl = (LinearLayout) findViewById(RUtil.id("sdk7477_wallet_daijin"));
        walletDaijinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(CashFragment.newInstance(null));
            }
        });

        walletIntegral = (LinearLayout) findViewById(RUtil.id("sdk7477_wallet_integral"));

        walletIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the points shop as a separate SDKActivity page instead of pushing a
                // fragment onto this fragment's stack.
                Intent intent = new Intent(_mActivity, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632642);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                Bundle bundle = new Bundle();
                // The current auth token is URL-encoded before it is appended as the token query
                // parameter, so characters such as & or = in it cannot split the query.
                bundle.putString("KEY_FRAGMENT_WEB_URL", "https://www.portal.example/Mvip/Currency/creditShop?token=" + URLUtil.urlEncode(CacheHelper.getHelper().getCurrentAuth()));
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "积分商城");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        gridView = (GridView) findViewById(RUtil.id("sdk7477_wallet_yueka_list"));

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        loadData();
    }


    /**
     * Public so it can be run again. Each call re-reads the cache and rebuilds the grid adapter,
     * and it changes nothing on screen when the cache is null.
     */
    public void loadData() {
        data = PublicFunHelper.getInstance().getmWalletData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    coinMoneyTv.setText(data.getCoinMoney() + "");
                    couponNumTv.setText(data.getCouponNum());
                    userPointTv.setText(data.getUserPoint());
                    if (data.getCardList() != null) {
                        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                        // Height is 128dp per row with three cards per row, rounding up. For
                        // example, 7 cards give 7/3 + 1 = 3 rows, or 384dp; 6 cards give exactly 2
                        // rows, or 256dp; an empty list gives 0. A fixed height lets the grid
                        // inside the ScrollView show all of its rows instead of scrolling by
                        // itself.
                        layoutParams.height = Util.Dp2Px(_mActivity, 128.0F) * (data.getCardList().size() % 3 > 0 ? (data.getCardList().size() / 3 + 1) : data.getCardList().size() / 3);
                        gridView.setLayoutParams(layoutParams);
                        gridView.setAdapter(new WalletAdapter(data.getCardList(), _mActivity, WalletFragment.this));
                        // Waits for the next layout pass so that the scroll to the top happens
                        // after the new grid height has taken effect.
                        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                //页面属性设置完毕后，执行滚动，或其他跟页面属性有关的操作方法

                                gotoTop();
                                // Removed on its first callback, so later layout passes don't keep
                                // forcing the page back to the top.
                                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            }
                        });
                    }
                }
            }
        });
    }

}
