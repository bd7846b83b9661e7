/*
 * Lists the user's vouchers from the shared list held by PublicFunHelper, loading that list first
 * when it is null or empty. When a CoinBean is passed in the arguments, tapping a voucher returns
 * it to the caller as result 7477, or shows a toast if the coin amount is too low. Without a
 * CoinBean, tapping opens CurrencyRechargeFragment for that voucher. Every tap also records the
 * voucher's ticket id as read, both in SPUtil and on the bean.
 */
package com.lanrenia.sdk.ui.personal.cash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.CoinBean;
import com.lanrenia.sdk.ui.adapter.CashListAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.pay.CurrencyRechargeFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.SPUtil;

import java.io.Serializable;

/**
 * describe: 代金券页面
 */

public class CashFragment extends BaseBackFragment {

    private ListView mListView;

    /**
     * Null when newInstance got null or there were no arguments; in that case item taps open the
     * recharge page instead of selecting a voucher.
     */
    private CoinBean mCoinBean;

    /**
     * This is the argument key for the CoinBean; FLAG_CASH is the key for the chosen CashBean in
     * the result bundle.
     */
    public static final String FLAG_COIN = "FLAG_COIN";

    public static final String FLAG_CASH = "FLAG_CASH";

    public static CashFragment newInstance(CoinBean coinBean) {

        Bundle args = new Bundle();
        args.putSerializable(FLAG_COIN, coinBean);
        CashFragment fragment = new CashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_cash");
    }

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });
        TextView mTitleNameTv = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitleNameTv.setText(RUtil.string("sdk7477_cash"));
        sdk7477_tv_empty = findViewById(RUtil.id("sdk7477_tv_empty"));
        mListView = (ListView) findViewById(RUtil.id("sdk7477_frag_cash_list"));
        sdk7477_tv_empty.setVisibility(View.GONE);
        // The adapter reads the list that PublicFunHelper returns at this point; getData later
        // only calls notifyDataSetChanged on it.
        mCashListAdapter = new CashListAdapter(PublicFunHelper.getInstance().getmCashBeans(), _mActivity);
        mListView.setAdapter(mCashListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCoinBean != null) {
                    // getMinpaymoney() is parsed as an int on each tap, and a non-numeric value
                    // throws NumberFormatException. For example, money 50 against "100" shows the
                    // toast, while money 100 against "100" passes because the check is >=.
                    if (mCoinBean.getMoney() >= Integer.parseInt(((CashBean) PublicFunHelper.getInstance().getmCashBeans().get(position)).getMinpaymoney())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(FLAG_CASH, (Serializable) PublicFunHelper.getInstance().getmCashBeans().get(position));
                        // The chosen CashBean goes back under FLAG_CASH with request code 7477
                        // before the page closes.
                        setFragmentResult(7477, bundle);
                        _mActivity.onBackPressed();
                    } else {
                        showToast("当前代金券不满足使用条件");
                    }
                } else {
                    CurrencyRechargeFragment fragment = CurrencyRechargeFragment.newInstance((CashBean) PublicFunHelper.getInstance().getmCashBeans().get(position));
                    start(fragment);
                }
                // Runs after either branch, even when the toast refused the voucher. Ids are
                // joined with "&&&": an empty value plus id 12 gives "12", then id 34 gives
                // "12&&&34", and tapping the same voucher again appends its id a second time.
                String readedId = SPUtil.get(_mActivity, "CASH_READED_IDS", "");
                SPUtil.save(_mActivity, "CASH_READED_IDS",
                        TextUtils.isEmpty(readedId) ? ((CashBean) PublicFunHelper.getInstance().getmCashBeans().get(position)).getUserticketid() : (readedId + "&&&" + ((CashBean) PublicFunHelper.getInstance().getmCashBeans().get(position)).getUserticketid()));
                ((CashBean) PublicFunHelper.getInstance().getmCashBeans().get(position)).isRead = true;
            }
        });

        // Called after the adapter is set, because getData calls notifyDataSetChanged on it.
        getData();
    }

    private CashListAdapter mCashListAdapter;
    View sdk7477_tv_empty;

    private void getData() {
        if (PublicFunHelper.getInstance().getmCashBeans() != null && !PublicFunHelper.getInstance().getmCashBeans().isEmpty()) {
            // The list is non-empty in this branch, so this always hides the empty view, and no
            // request is sent.
            sdk7477_tv_empty.setVisibility(PublicFunHelper.getInstance().getmCashBeans().isEmpty() ? View.VISIBLE : View.GONE);
            mCashListAdapter.notifyDataSetChanged();
        } else {
            PublicFunHelper.getInstance().loadCashDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        sdk7477_tv_empty.setVisibility(PublicFunHelper.getInstance().getmCashBeans().isEmpty() ? View.VISIBLE : View.GONE);
                        mCashListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                        // On error only the empty view is shown; the list and the adapter are left
                        // as they were.
                        sdk7477_tv_empty.setVisibility(View.VISIBLE);
                    }
                });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the CoinBean stored by newInstance; it stays null when none was passed.
        if (getArguments() != null) {
            mCoinBean = (CoinBean) getArguments().getSerializable(FLAG_COIN);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each destroy, including one that follows a selection, sets result 7477 with a null
        // bundle.
        setFragmentResult(7477, null);
    }
}
