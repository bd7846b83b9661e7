/*
 * A bottom-anchored dialog that shows a list of balance in/out log records. On init it sizes the
 * window, sets up the title bar, and requests the log through HttpHelper; a successful response is
 * only written into CacheHelper. The list is drawn solely in update, which reacts to type 7 by
 * reading the cached log. The dialog registers as a cache observer when built and unregisters in
 * dismiss.
 */
package com.lanrenia.sdk.ui.redpacket;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.MoneyLogAdapter;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;

public class MoneyLogView extends YxkjBaseDialog implements Observer {

    private TextView mTitle;
    private ImageView mIvBack;
    private ImageView mIvClose;

    private ListView moneyLogLv;
    private TextView noMoneyLogTv;

    /**
     * Registration happens at construction, so every instance must reach dismiss to be removed
     * from the observer list.
     */
    public MoneyLogView(Context context) {
        super(context);
        CacheHelper.getHelper().addObserver(this);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_frag_small_change";
    }

    /**
     * Unregistering before the base dismiss stops cache updates from touching views of a closed
     * dialog.
     */
    @Override
    public void dismiss() {
        CacheHelper.getHelper().removeObserver(this);
        super.dismiss();
    }

    protected int getTitle() {
        return RUtil.string("sdk7477_money_log_title");
    }

    /**
     * The close icon is hidden and the back icon is shown, so leaving goes through onBackPressed
     * and therefore through dismiss.
     */
    protected void initTitleBar() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);

        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setVisibility(View.GONE);

        mIvBack = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setTitleText(getTitle());
    }

    @Override
    protected void initView() {

        // The window spans the full width, is 700dp tall after conversion to pixels, and sits at
        // the bottom of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) ViewUtils.dip2px(getContext(), 700);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        initTitleBar();

        moneyLogLv = (ListView) findViewById(RUtil.id("money_log_lv"));
        noMoneyLogTv = (TextView) findViewById(RUtil.id("no_money_log_data_tv"));

        // The request is sent only after the list and empty-text views are looked up, so update
        // can use them when it runs.
        getMoneyLogInfo();
    }

    /**
     * 获取余额进出日志记录
     */
    private void getMoneyLogInfo() {
        HttpHelper.getInstance().getMoneyLogInfo(getContext(), new HttpCallback<List<MoneyLog>>() {
            @Override
            public void onSuccess(List<MoneyLog> moneyLogs) {
                LogUtils.i("getMoneyLogInfo() onSuccess");
                CacheHelper.getHelper().setMoneyLog(moneyLogs);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i(msg);
            }
        });
    }

    private void setTitleText(@StringRes int resId) {
        // The null check covers calls made before initTitleBar has found the title view.
        if (mTitle != null) {
            mTitle.setText(resId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss is called explicitly so that observer removal runs on back navigation.
        dismiss();
    }

    @Override
    public void update(final int type) {
        // Posting to the UI thread allows update to be called from any thread; types other than 7
        // are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 7) {
                    List<MoneyLog> moneyLog = CacheHelper.getHelper().getMoneyLog();
                    // A null or empty list, for example size 0, shows the no-data text and hides
                    // the list.
                    if (moneyLog != null && moneyLog.size() > 0) {
                        // Each update builds a new adapter, which replaces the previous one.
                        MoneyLogAdapter adapter = new MoneyLogAdapter(getContext(), moneyLog);
                        moneyLogLv.setAdapter(adapter);
                        moneyLogLv.setVisibility(View.VISIBLE);
                        noMoneyLogTv.setVisibility(View.GONE);
                    } else {
                        noMoneyLogTv.setVisibility(View.VISIBLE);
                        moneyLogLv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
