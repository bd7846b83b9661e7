/*
 * Lists strategy articles from a list held by the PublicFunHelper singleton and opens one as an
 * HTML page when it is tapped. initView binds the header and the list, builds the adapter on that
 * shared list, then calls loadData. loadData fetches the list only when it is null or empty, and
 * otherwise just refreshes the adapter. A tap requests the article detail by its aid, opens the
 * returned content in SDKActivity, and records the aid as read both on the bean and in a
 * preference string.
 */
package com.lanrenia.sdk.ui.personal.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.StrategyBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.adapter.StrategyAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.SPUtil;

public class StrategyFragment extends BaseBackFragment {

    private StrategyAdapter mAdapter;
    private ListView mListView;
    /**
     * Empty-state view: shown when fetching fails or when the fetched list is still null or empty,
     * and hidden once items exist.
     */
    View sdk7477_tv_empty;

    private void loadData() {
        // The request is skipped when the shared list already has items, so reopening the screen
        // reuses the earlier result.
        if (PublicFunHelper.getInstance().getmStrategyBeans() == null || PublicFunHelper.getInstance().getmStrategyBeans().isEmpty()) {
            PublicFunHelper.getInstance().loadStrategyDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    // No new list is handed to the adapter, so it shows whatever the shared list
                    // it was built on now holds.
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    sdk7477_tv_empty.setVisibility(PublicFunHelper.getInstance().getmStrategyBeans() == null || PublicFunHelper.getInstance().getmStrategyBeans().isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onError() {
                    hideLoading();
                    sdk7477_tv_empty.setVisibility(View.VISIBLE);
                }
            });
        } else {
            sdk7477_tv_empty.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    public static StrategyFragment newInstance() {
        Bundle args = new Bundle();
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_notice");
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        sdk7477_tv_empty = findViewById(RUtil.id("sdk7477_tv_empty"));
        mTitle.setText(RUtil.string("sdk7477_strategy"));
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        // Starts hidden; loadData sets the final visibility once it knows whether any items exist.
        sdk7477_tv_empty.setVisibility(View.GONE);

        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));

        // The adapter must exist before loadData runs, because both branches of loadData call
        // notifyDataSetChanged on it.
        mAdapter = new StrategyAdapter(PublicFunHelper.getInstance().getmStrategyBeans(), _mActivity);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The aid is looked up by list position in the shared list, so that position must
                // still match the list the adapter is showing.
                HttpHelper.getInstance().strategy_detail(getContext(), CacheHelper.getHelper().getCurrentAuth(), PublicFunHelper.getInstance().getmStrategyBeans().get(position).getAid(), new HttpCallback<StrategyBean>() {
                    @Override
                    public void onFailure(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(getContext(), "攻略获取失败");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final StrategyBean data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openH5(data.getContent());
                                ((StrategyBean) mAdapter.getItem(position)).setHas_read("1");
                                // Read aids are kept as one preference string joined by "&&&".
                                // With an empty value the first aid 12 is stored as "12", and a
                                // later aid 34 makes it "12&&&34". Tapping the same item again
                                // appends its aid once more.
                                String string = SPUtil.get(_mActivity, "STRATEGY_READED_IDS", "");
                                SPUtil.save(_mActivity, "STRATEGY_READED_IDS", TextUtils.isEmpty(string) ? ((StrategyBean) mAdapter.getItem(position)).getAid() : string + "&&&" + ((StrategyBean) mAdapter.getItem(position)).getAid());
                                // Redraws the rows so that the has_read value of "1" set on the
                                // bean is shown.
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
            }
        });

        loadData();
    }


    /**
     * 打开h5
     */
    private void openH5(String content) {
        // Passes the article content under the web-URL key with the load-HTML flag set to true,
        // and names WebFragment's tag as the fragment to show.
        Intent intent = new Intent(_mActivity, SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632642);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", content);
        bundle.putBoolean("KEY_IS_LOAD_HTML", true);
        intent.putExtras(bundle);
        startActivity(intent);

    }

}
