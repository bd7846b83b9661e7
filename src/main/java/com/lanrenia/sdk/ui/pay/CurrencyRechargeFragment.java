/*
 * Lets the user pick a coin recharge package from a three-column grid, optionally apply a voucher,
 * and then pay through PayFragment. onCreate starts getData before the view exists. Its target
 * amount is the minimum pay amount of a voucher passed in through newInstance, or 10 when there is
 * none. getData loads the packages and picks the first one costing at least the target. It then
 * loads the user's vouchers and counts how many that package satisfies. A grid tap, a return from
 * the voucher screen (code 7477) and the initial load each recompute the usable-voucher count and
 * the shown price. The pay button checks the real-name and pay-password conditions before building
 * the order.
 */
package com.lanrenia.sdk.ui.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.CoinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.CurrencyRechargeAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.ui.personal.cash.CashFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrencyRechargeFragment extends BaseBackFragment {
    public static final String M_CASH_BEAN = "M_CASH_BEAN";
    private CurrencyRechargeAdapter mCurrencyRechargeAdapter;
    private GridView mGridView;
    // 在 onCreate 的请求之前就建好: 回复可能先于 initView 到达
    private List<CoinBean> mData = new ArrayList<>();
    private int selectPos;//选中条目的位置
    private TextView mMoney;
    private TextView mCash;
    private CheckBox mCheckBox;
    private CashBean mCashBean;
    /**
     * Number of vouchers whose minimum pay amount is at or below the selected package price.
     * Opening the voucher screen is allowed when this is above 0.
     */
    private int canUseCount;
    /**
     * Voucher list from the server; it stays null until the coupon request succeeds.
     */
    private List<CashBean> mCashData;
    /**
     * Voucher passed in through newInstance. It is cleared by a grid tap or by an empty return
     * from the voucher screen.
     */
    private CashBean fromCashBean;
    /**
     * Voucher count for the default package, incremented by the coupon-list success callback and
     * then read by the runnable it posts.
     */
    int amount = 0;
    /**
     * Index of the default package chosen in getData; it stays 0 when no package reaches the
     * target amount.
     */
    int pos = 0;

    public static CurrencyRechargeFragment newInstance(CashBean mCashBean) {
        Bundle args = new Bundle();
        args.putSerializable(M_CASH_BEAN, mCashBean);
        CurrencyRechargeFragment fragment = new CurrencyRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_currency_recharge");
    }

    @Override
    protected void initView() {
        View view = findViewById(RUtil.id("sdk_7477_head_close"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });
        ((TextView) findViewById(RUtil.id("sdk_7477_head_title"))).setText(RUtil.string("sdk7477_currency_recharge"));

        mGridView = (GridView) findViewById(RUtil.id("sdk7477_currency_recharge_grid"));
        mGridView.setNumColumns(3);
        mMoney = (TextView) findViewById(RUtil.id("sdk7477_currency_recharge_money"));
        mCheckBox = (CheckBox) findViewById(RUtil.id("sdk7477_currency_recharge_checkbox"));
        mCash = (TextView) findViewById(RUtil.id("sdk7477_currency_recharge_cash"));
        // The adapter shares mData, so packages appended by getData show up after
        // notifyDataSetChanged.
        mCurrencyRechargeAdapter = new CurrencyRechargeAdapter(_mActivity, mData);
        mGridView.setAdapter(mCurrencyRechargeAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This local shadows the field amount, so each tap counts from zero.
                int amount = 0;

                selectPos = i;
                mCurrencyRechargeAdapter.changeState(i);
                mMoney.setText(mData.get(i).getMoney() + "元");
                mCheckBox.setChecked(false);
                // A new package drops any chosen voucher, since that voucher's minimum may no
                // longer be met.
                mCashBean = null;
                fromCashBean = null;
                // While mCashData is still null, the loop throws; the exception is caught and
                // logged, and the count shown stays 0.
                try {
                    for (CashBean cashBean : mCashData) {
                        // Example: a voucher with minimum "30" counts for a 50 package but not for
                        // a 20 one.
                        if (Integer.parseInt(cashBean.getMinpaymoney()) <= mData.get(i).getMoney()) {
                            amount++;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                String ticket = "(" + amount + "张可用)";
                canUseCount = amount;
                SpannableStringBuilder style_ticket = new SpannableStringBuilder(ticket);
                // The span runs from 1 to length-1, so "(3张可用)" colours everything inside the
                // parentheses.
                style_ticket.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bt_bg_color"))), 1, ticket.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mCash.setText(style_ticket);
            }
        });
        mCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A voucher passed in still opens the picker when the count is 0.
                if (canUseCount > 0 || fromCashBean != null) {
                    startForResult(CashFragment.newInstance(mData.get(selectPos)), 7477);
                } else {
                    ToastUtil.showShort(_mActivity, "暂无可以使用的代金券");
                    mCheckBox.setChecked(false);
                }
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox follows the same rule as the label. It is unchecked again when
                // there is nothing to pick, because the click has already toggled it.
                if (canUseCount > 0 || fromCashBean != null) {
                    startForResult(CashFragment.newInstance(mData.get(selectPos)), 7477);
                } else {
                    ToastUtil.showShort(_mActivity, "暂无可以使用的代金券");
                    mCheckBox.setChecked(false);
                }
            }
        });
        View currencyRecharge = findViewById(RUtil.id("sdk7477_currency_recharge"));
        currencyRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If getPay_fcm is set and the user has no ID card number, real-name entry comes
                // first. Otherwise, a set getCoin_sec_pwd leads to payment, and an unset one leads
                // to SetPayCodeFragment.
                if (CacheHelper.getHelper().getmStatusBean().getPay_fcm() && TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getId_card())) {
                    start(RealNameFragment.newInstance("", false, null, null, null, "", ""));
                } else if (CacheHelper.getHelper().getmUserInfo().getCoin_sec_pwd()) {
                    // The role describes the recharge account itself: server "0" and the user name
                    // as role name.
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID("0");
                    gameRoleInfo.setServerName("[充值账号]");
                    gameRoleInfo.setGameRoleName(CacheHelper.getHelper().getmUserInfo().getUsername());
                    // Nothing can be bought until the package list has loaded.
                    if (mData.isEmpty()) {
                        return;
                    }
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setcPOrderID("");
                    orderInfo.setProductID(mData.get(selectPos).getProduct_id());
                    orderInfo.setProductName(mData.get(selectPos).getName());
                    orderInfo.setAmount(mData.get(selectPos).getMoney());
                    orderInfo.setProNameDisplayTypes(1);
                    // This screen is popped before PayFragment is started.
                    _mActivity.onBackPressedSupport();
                    // Voucher id priority: one picked on the voucher screen, then the one passed
                    // in, else "0".
                    if (mCashBean != null) {
                        start(PayFragment.newInstance(gameRoleInfo, orderInfo, 1, mCashBean.getUserticketid()));
                    } else {
                        if (fromCashBean == null) {
                            start(PayFragment.newInstance(gameRoleInfo, orderInfo, 1, "0"));
                        } else {
                            start(PayFragment.newInstance(gameRoleInfo, orderInfo, 1, fromCashBean.getUserticketid()));
                        }
                    }
                } else {
                    start(SetPayCodeFragment.newInstance());
                }
            }
        });
    }

    /**
     * The voucher request starts only inside the package request's success callback, so a failed
     * package request leaves the grid empty and no vouchers are loaded.
     */
    private void getData(final int minMoney) {
        HttpHelper.getInstance().get_hand_coin_list(_mActivity, new HttpCallback<List<CoinBean>>() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(List<CoinBean> data) {
                // The packages are appended rather than replaced; the adapter shows them on its
                // next notifyDataSetChanged.
                mData.addAll(data);
                // Example: prices 6, 30, 68 with minMoney 10 give pos 1; with minMoney 100 nothing
                // matches and pos stays 0.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getMoney() >= minMoney) {
                        pos = i;
                        break;
                    }
                }

                HttpHelper.getInstance().get_user_coupon_list(_mActivity, new HttpCallback<List<CashBean>>() {
                    @Override
                    public void onFailure(String msg) {
                        // Without a coupon list, mCashData stays null and the count shows 0.
                        // The default package is still selected and its price shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                canUseCount = 0;
                                String ticket = "(" + 0 + "张可用)";
                                SpannableStringBuilder style_ticket = new SpannableStringBuilder(ticket);
                                style_ticket.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bt_bg_color"))), 1, ticket.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                mCash.setText(style_ticket);
                                if (mData.size() > 0) {
                                    selectPos = pos;
                                    mCurrencyRechargeAdapter.changeState(selectPos);
                                    mMoney.setText(mData.get(pos).getMoney() + "元");
                                }
                                mCurrencyRechargeAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(List<CashBean> data) {
                        mCashData = data;
                        // Counted on the callback thread into the field amount. Each voucher
                        // minimum must parse as an integer here, since there is no catch.
                        if (mData.size() > 0) {
                            for (CashBean cashBean : mCashData) {
                                if (Integer.parseInt(cashBean.getMinpaymoney()) <= mData.get(pos).getMoney()) {
                                    amount = amount + 1;
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {

                                String ticket = "(" + amount + "张可用)";
                                canUseCount = amount;
                                SpannableStringBuilder style_ticket = new SpannableStringBuilder(ticket);
                                style_ticket.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bt_bg_color"))), 1, ticket.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                mCash.setText(style_ticket);
                                // The default package is marked as selected only now, after the
                                // voucher list has arrived.
                                selectPos = pos;
                                mCurrencyRechargeAdapter.changeState(selectPos);
                                mMoney.setText(mData.get(pos).getMoney() + "元");
                                mCurrencyRechargeAdapter.notifyDataSetChanged();

                                // A voucher passed in is shown as applied: its name goes in the
                                // label, and the price is reduced by its value. For example, a 30
                                // package with a voucher worth "5" shows 25元, because the
                                // subtraction happens before the string concatenation.
                                if (fromCashBean != null) {
                                    String s = "(" + fromCashBean.getName() + ")";
                                    SpannableStringBuilder style_ticket1 = new SpannableStringBuilder(s);
                                    style_ticket1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bt_bg_color"))), 1, s.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    mCash.setText(style_ticket1);
                                    mMoney.setText(mData.get(selectPos).getMoney() - Integer.parseInt(fromCashBean.getMoney()) + "元");
                                    mCheckBox.setChecked(true);
                                    mCurrencyRechargeAdapter.notifyDataSetChanged();

                                }
                            }
                        });

                    }
                });

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The target amount depends on the passed voucher. For example, a voucher needing 30
        // preselects the first package costing at least 30.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromCashBean = (CashBean) getArguments().getSerializable(M_CASH_BEAN);
            if (fromCashBean != null) {
                getData(Integer.parseInt(fromCashBean.getMinpaymoney()));
            } else {
                getData(10);
            }
        } else {
            getData(10);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 7477 && resultCode == 7477) {
            // FLAG_CASH carries the voucher picked on the voucher screen. If it is null, the
            // previous label and price stay as they were.
            mCashBean = (CashBean) data.getSerializable("FLAG_CASH");
            if (mCashBean != null) {
                String s = "(" + mCashBean.getName() + ")";
                SpannableStringBuilder style_ticket = new SpannableStringBuilder(s);
                style_ticket.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bt_bg_color"))), 1, s.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mCash.setText(style_ticket);
                // Shows the selected price minus the voucher value, for example 50 - 10 gives 40元.
                mMoney.setText(mData.get(selectPos).getMoney() - Integer.parseInt(mCashBean.getMoney()) + "元");
                mCheckBox.setChecked(true);
            }
        }
        // A null result bundle from the voucher screen resets the view to "no voucher": recount,
        // uncheck and show the full price. mCashBean and fromCashBean are cleared as well.
        if (requestCode == 7477 && data == null) {
            mCashBean = null;
            fromCashBean = null;
            // Uses the same count rule as a grid tap; a null mCashData is caught and gives 0.
            int count = 0;
            try {
                for (CashBean cashBean : mCashData) {
                    if (Integer.parseInt(cashBean.getMinpaymoney()) <= mData.get(selectPos).getMoney()) {
                        count++;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            String ticket = "(" + count + "张可用)";
            canUseCount = count;
            SpannableStringBuilder style_ticket = new SpannableStringBuilder(ticket);
            style_ticket.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bt_bg_color"))), 1, ticket.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mCash.setText(style_ticket);
            mCheckBox.setChecked(false);
            mMoney.setText(mData.get(selectPos).getMoney() + "元");
        }
    }
}
