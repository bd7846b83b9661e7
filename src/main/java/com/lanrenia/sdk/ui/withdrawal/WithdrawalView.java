/*
 * A bottom dialog for cash withdrawal that shows the welfare balance, withdrawal levels in a grid
 * and red-packet campaign totals. initView builds the UI and starts two HttpHelper requests. Their
 * callbacks write the results into CacheHelper. The dialog registers as a CacheHelper observer in
 * its constructor, and it redraws when update is called with action 3 or 1. Tapping the withdraw
 * button hands off to the level adapter and then fetches welfare info again, which comes back
 * through the same cache path. onDestroy unregisters the observer.
 */
package com.lanrenia.sdk.ui.withdrawal;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.WithdrawallevelAdapter;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;

public class WithdrawalView extends YxkjBaseDialog implements Observer {

    private static final String TAG = "WithdrawalFragment";


    private TextView mTitle;
    private ImageView mIvBack;
    private ImageView mIvClose;

    /**
     * Holds the last red-packet publish info that update action 1 read from the cache. The UI
     * runnable reads this field when it runs; it is not captured.
     */
    private RedPacketPublishBean data;

    private TextView mMemberTv;
    private TextView mMoneyTv;
    private GridView withdrawalGv;
    private TextView withdrawalMoneyTv;
    private LinearLayout mRuleLl;
    private Button withdrawalBtn;

    /**
     * Null until the first update with action 3 finds welfare info in the cache. Each such update
     * replaces it with a new adapter.
     */
    private WithdrawallevelAdapter adapter;

    private WelfareInfoBean welfareInfo;


    public WithdrawalView(Context context) {
        super(context);
        // Registration happens once per instance, and onDestroy is the matching call that removes
        // it from the helper.
        CacheHelper.getHelper().addObserver(this);
    }


    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_withdrawl";
    }

    protected int getTitle() {
        return RUtil.string("sdk7477_withdrawal_title");
    }


    protected void initTitleBar() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setVisibility(View.GONE);
        mIvBack = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes this dialog through onBackPressed. Unlike the details
                // dialog, it opens no other dialog.
                onBackPressed();
                dismiss();
            }
        });
        setTitleText(getTitle());
    }

    private void setTitleText(@StringRes int id){
        if (mTitle != null) {
            mTitle.setText(id);
        }
    }


    @Override
    protected void initView() {
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        int height = (int) ViewUtils.dip2px(getContext(), 700f);
        wmlp.width = ViewGroup.LayoutParams.FILL_PARENT;
        wmlp.height = height;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);
        initTitleBar();
        // Data loading starts here, and the results reach the views only through update via the
        // cache.
        initData();
        mMemberTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_left"));
        mMoneyTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_right"));

        withdrawalGv = (GridView) findViewById(RUtil.id("withdrawal_gv"));
        withdrawalMoneyTv = (TextView) findViewById(RUtil.id("withdrawal_money_tv"));


        mRuleLl = (LinearLayout) findViewById(RUtil.id("withdrawal_rule_ll"));
        mRuleLl.setVisibility(View.VISIBLE);
        mRuleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details dialog opens on top of this one. Its back action brings up a new
                // WithdrawalView rather than returning to this instance.
                new WithdrawalDetailsView(getContext()).show();
            }
        });

        withdrawalBtn = (Button) findViewById(RUtil.id("withdrawal_dialog_btn"));

        withdrawalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击提现
                withdrawal();
            }
        });

    }

    private void withdrawal(){
        // 福利信息尚未加载时适配器为空
        if (adapter != null) {
            adapter.withdrawal();
        }
        // 重新获取福利信息以刷新余额
        getWelfareInfo();
    }


    private void getWelfareInfo() {
        HttpHelper.getInstance().getWelfareInfo(getContext(), new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onFailure(String msg) {
                // On failure the cached welfare info is cleared to null. If that triggers update
                // with action 3, the update finds null and returns early, leaving the grid and
                // amount as they were.
                CacheHelper.getHelper().setWelfareInfo(null);
            }

            @Override
            public void onSuccess(WelfareInfoBean wallet) {
                CacheHelper.getHelper().setWelfareInfo(wallet);
            }
        });
    }

    private void getPublishInfo() {
        HttpHelper.getInstance().getRedPacketPublishInfo(getContext(), new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onFailure(String msg) {
                // Failure stores nothing but still notifies, so observers read again whatever
                // publish info the cache already held.
                CacheHelper.getHelper().notifyObserver();
            }

            @Override
            public void onSuccess(RedPacketPublishBean wallet) {
                CacheHelper.getHelper().setmRedPacketPublishBean(wallet);
            }
        });
    }

    private void initData() {
       getWelfareInfo();
       getPublishInfo();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public void onDestroy() {
        CacheHelper.getHelper().removeObserver(this);
    }

    @Override
    public void update(int action) {
        switch (action){
            case 3:
                welfareInfo = CacheHelper.getHelper().getWelfareInfo();
                if (welfareInfo == null) {
                    return;
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A new adapter is built on every update instead of refreshing the old
                        // one, so the grid starts from a fresh adapter each time.
                        adapter = new WithdrawallevelAdapter(getContext(),welfareInfo);
                        withdrawalGv.setAdapter(adapter);


                        // Concatenating with "" hands setText a String. A bare int would be read
                        // as a string resource id.
                        withdrawalMoneyTv.setText(""+welfareInfo.money);

                    }
                });

                break;
            case 1:

                data = CacheHelper.getHelper().getmRedPacketPublishBean();
                if (data == null){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both labels read the data field when the runnable runs, not when it was
                        // posted, so a newer bean stored in between is what gets shown. For
                        // actionMember 12, the label reads 参与玩家12人.
                        mMemberTv.setText("参与玩家" + data.actionMember + "人");
                        mMoneyTv.setText("已发奖金" + data.getActionMoney() + "元");
                    }
                });
                break;
        }
    }
}
