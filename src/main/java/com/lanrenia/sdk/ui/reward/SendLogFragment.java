/*
 * Shows the breakdown of one sent reward. newInstance stores a RewardListBean as Gson JSON in the
 * fragment arguments. initView finds the views and then calls getData, which parses the JSON back
 * into the bean. getData fills a summary line and a list adapter, or shows a "no data" toast.
 */
package com.lanrenia.sdk.ui.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.ui.adapter.RewardAdapter;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.util.RUtil;

public class SendLogFragment extends BaseFullScreenFragment implements View.OnClickListener {
    private RewardListBean data;
    private TextView detailsTv;
    private ListView detailsLv;

    private void getData() {
        // The JSON string is the only source of data; an empty or absent value goes straight to
        // the toast.
        if (!TextUtils.isEmpty(getArguments().getString("repacketRecords"))) {
            try{
                data = new Gson().fromJson(getArguments().getString("repacketRecords"), new TypeToken<RewardListBean>() {
                }.getType());
                detailsTv.setText(data.total_num + "个红包" + "共" + data.total_money + "元" + "，共" + data.endtime + "分钟抢完");
                RewardAdapter adapter = new RewardAdapter(getContext(), data.logs);
                detailsLv.setAdapter(adapter);
            }catch (Exception e){
                showToast("暂无数据");
            }
        } else {
            showToast("暂无数据");
        }

    }

    public static SendLogFragment newInstance(RewardListBean data) {
        SendLogFragment fragment = new SendLogFragment();
        Bundle args = new Bundle();
        // Passing the bean as a JSON string lets it travel in a Bundle without implementing
        // Parcelable or Serializable.
        args.putString("repacketRecords", new Gson().toJson(data));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_send_log_detail");
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_send_log_detail_title");
    }

    @Override
    protected void initView() {
        detailsLv = findViewById(RUtil.id("log_details_lv"));
        detailsTv = findViewById(RUtil.id("details_tv"));
        // Runs after both views are found, because getData writes to them.
        getData();
    }

    @Override
    public void onClick(View v) {

    }
}
