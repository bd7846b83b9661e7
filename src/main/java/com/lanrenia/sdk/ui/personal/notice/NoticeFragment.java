/*
 * Shows the user's notices from the list held by the PublicFunHelper singleton, and opens a
 * notice's detail when its row is tapped. initView binds the header, builds the adapter over
 * getmNoticeDatas() and then calls loadData. loadData fetches notices only when that list is null
 * or empty; otherwise it just refreshes the adapter. Tapping a row requests that notice's detail
 * from HttpHelper and, on success, shows it in a dialog, marks the row read and records its id in
 * shared preferences.
 */
package com.lanrenia.sdk.ui.personal.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.NoticeAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;
import com.lanrenia.welfaresdk.SPUtil;

public class NoticeFragment extends BaseBackFragment {

    public static final String TAG = NoticeFragment.class.getSimpleName();
    private ListView mListView;
    private NoticeAdapter mAdapter;
    /**
     * Empty-state view: hidden in initView, then shown when loading fails or when the list is
     * still null or empty after loading.
     */
    View sdk7477_tv_empty;

    /**
     * After a load, only notifyDataSetChanged is called on the adapter, so the adapter is expected
     * to see the list that loadNoticeDatas filled.
     */
    private void loadData() {
        if (PublicFunHelper.getInstance().getmNoticeDatas() == null || PublicFunHelper.getInstance().getmNoticeDatas().isEmpty()) {
            PublicFunHelper.getInstance().loadNoticeDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
                @Override
                public void onError() {
                    hideLoading();
                    // On error the adapter is not refreshed; only the loading indicator is
                    // dismissed and the empty view is shown.
                    sdk7477_tv_empty.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    // The shared list is checked again after the load, because a successful
                    // request can still leave it null or empty.
                    sdk7477_tv_empty.setVisibility(PublicFunHelper.getInstance().getmNoticeDatas() ==
                            null || PublicFunHelper.getInstance().getmNoticeDatas().isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            // Notices already cached from an earlier load are shown without a network request.
            sdk7477_tv_empty.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();
        NoticeFragment fragment = new NoticeFragment();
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
        mTitle.setText(RUtil.string("sdk7477_notice"));
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        // Starts hidden so the empty view does not flash before loadData decides whether it is
        // needed.
        sdk7477_tv_empty.setVisibility(View.GONE);
        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));
        mAdapter = new NoticeAdapter(PublicFunHelper.getInstance().getmNoticeDatas(), _mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The message id comes from the shared list at the tapped position, and the
                // request is authorised with the current auth from CacheHelper; the callbacks
                // switch to the UI thread before touching views.
                HttpHelper.getInstance().message_detail(getContext(),  CacheHelper.getHelper().getCurrentAuth(), ((BulletinBean) PublicFunHelper.getInstance().getmNoticeDatas().get(position)).getMsg_id(), new HttpCallback<BulletinBean>() {
                    @Override
                    public void onFailure(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(getContext(), "公告获取失败");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final BulletinBean data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.getInstance().showNoticeDialog(_mActivity, data);
                                ((BulletinBean) mAdapter.getItem(position)).setHas_read("1");
                                String s = SPUtil.get(_mActivity, "NOTICE_READED_IDS", "");
                                // Read ids are stored as one string joined by "&&&": with nothing
                                // stored and id "12" it saves "12"; then with id "34" it saves
                                // "12&&&34". Tapping a notice again appends its id again.
                                SPUtil.save(_mActivity, "NOTICE_READED_IDS", TextUtils.isEmpty(s) ? ((BulletinBean) mAdapter.getItem(position)).getMsg_id() : s + "&&&" + ((BulletinBean) mAdapter.getItem(position)).getMsg_id());
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });

        // Runs last because its callbacks use mAdapter and the empty view, which are only assigned
        // above.
        loadData();
    }
}
