/*
 * Shows the withdrawal amount options from WelfareInfoBean.drawal as a single-selection list. The
 * index of the chosen option is kept in selectPos, which starts at 0. Tapping an option's frame
 * updates that index and calls notifyDataSetChanged, so every visible row rebinds with the
 * selected or unselected colours. withdrawal() sends the selected amount through HttpHelper and
 * shows the returned message as a toast on the main looper.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.util.RUtil;

/**
 * Describe：提现金额选择
 */
public class WithdrawallevelAdapter extends BaseAdapter {
    private Context mContext;
    private WelfareInfoBean welfareInfoBean;
    /**
     * Created lazily by runOnUiThread and bound to the main looper.
     */
    private Handler mHandler;

    /**
     * Because the default is 0, the first option starts out selected. withdrawal() reads
     * drawal.get(selectPos), so it needs at least one option to exist.
     */
    private int selectPos = 0;

    public WithdrawallevelAdapter(Context context, WelfareInfoBean bean) {
        this.mContext = context;
        this.welfareInfoBean = bean;
    }

    @Override
    public int getCount() {
        return welfareInfoBean.drawal.size();
    }

    @Override
    public WelfareInfoBean.Drawal getItem(int position) {
        return welfareInfoBean.drawal.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView moneyTv, limitTv;
        FrameLayout frameLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WelfareInfoBean.Drawal bean = getItem(position);
        ViewHolder vh = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_withdrawl_item"), null);
            vh = new ViewHolder();
            vh.moneyTv = convertView.findViewById(RUtil.id("withdrawal_item_money_tv"));
            vh.limitTv = convertView.findViewById(RUtil.id("withdrawal_item_limit_tv"));
            vh.frameLayout = convertView.findViewById(RUtil.id("withdrawal_item_fv"));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The level becomes a tag, so a level of 3 shows as "Lv.3".
        vh.moneyTv.setText(bean.money + "元");
        vh.limitTv.setText("Lv." + bean.level);

        // A level of 0 or below hides the tag entirely.
        if (bean.level <= 0) {
            vh.limitTv.setVisibility(View.GONE);
        } else {
            vh.limitTv.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind and captures the final position, so a recycled
        // frame selects its current index.
        vh.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = position;
                // Rebinding every row is what removes the highlight from the previously selected
                // option.
                notifyDataSetChanged();
            }
        });

        // Both branches set the background, text colour and tag colour, because a recycled row may
        // carry the other state.
        if(selectPos==position){
            vh.frameLayout.setBackgroundResource(RUtil.drawable("sdk7477_withdrawal_item_bg"));
            vh.moneyTv.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_color_base_theme")));
            vh.limitTv.setBackgroundColor(mContext.getResources().getColor(RUtil.color("sdk7477_color_base_theme")));

        }else {
            vh.frameLayout.setBackgroundResource(RUtil.drawable("sdk7477_withdrawal_item_bg2"));
            vh.moneyTv.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            vh.limitTv.setBackgroundColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
        }

        return convertView;
    }


    /**
     * 在主线程中执行
     */
    protected void runOnUiThread(Runnable runnable) {
        // The handler is built on first use. Anything posted through it runs on the UI thread,
        // whichever thread the caller is on.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    /**
     * Toast函数
     */
    protected void showToast(final String msg) {
        // Both withdrawal callbacks go through this method, so their toasts are shown on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void withdrawal() {
        // Only the money value of the selected option is sent. Failure and success are handled the
        // same way, by showing the returned message string.
        HttpHelper.getInstance().withdrawal(mContext, welfareInfoBean.drawal.get(selectPos).money, new HttpCallback<String>() {
            @Override
            public void onFailure(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String message) {
                showToast(message);
            }
        });
    }
}
