/*
 * Binds fund cards to rows and gives each row a click handler whose action depends on the card's
 * buy and claim status. An unpurchased card shows its price and a struck-through original price. A
 * tap checks the buy switch and the cached user's VIP flag, then opens WalletPayFragment for that
 * position through the owning WalletFragment. A purchased card instead shows a claim label: a
 * "get" card claims through HttpHelper.getFund, then refreshes the wallet through PublicFunHelper
 * and reloads the fragment, and a "geted" card only shows a toast. Toasts raised from network
 * callbacks are posted to the main looper.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.GetFundBean;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.personal.wallet.WalletFragment;
import com.lanrenia.sdk.ui.personal.wallet.WalletPayFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;

public class WalletAdapter extends BaseAdapter {

    /**
     * Held by reference, and row positions index it directly; the click handler hands
     * WalletPayFragment a position, not a card.
     */
    private List<WalletBean.CardDataBean> cardData;

    private Context mContext;
    /**
     * Used for two things: navigating to the pay page with start, and calling loadData after a
     * claim succeeds.
     */
    private WalletFragment walletFragment;
    public WalletAdapter(List<WalletBean.CardDataBean> data,Context context,WalletFragment fragment){
        this.cardData = data;
        this.mContext = context;

        walletFragment = fragment;
    }

    @Override
    public int getCount() {
        return cardData.size();
    }

    @Override
    public Object getItem(int position) {
        return cardData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        TextView title,cost,original_cost;
        TextView lingquTv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView==null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_frag_wallet_item"),null);
            vh.title = convertView.findViewById(RUtil.id("sdk7477_wallet_jijin_title_tv"));
            vh.cost = convertView.findViewById(RUtil.id("sdk7477_wallet_jijin_cost_tv"));
            vh.original_cost = convertView.findViewById(RUtil.id("sdk7477_wallet_jijin_origin_cost_tv"));
            // The strike-through flag is set once, at inflation, and stays on the reused view.
            vh.original_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

            vh.lingquTv = convertView.findViewById(RUtil.id("sdk7477_wallet_lingqu_tv"));

            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below captures this row's card.
        final WalletBean.CardDataBean card = (WalletBean.CardDataBean) getItem(position);
        vh.title.setText(card.getTitle());

        // The cost gets a "￥" prefix, so a cost of 30 shows as "￥30". The original cost is shown
        // with no prefix.
        vh.cost.setText("￥"+card.getData().getCost());
        vh.original_cost.setText(""+card.getData().getOriginal_cost());

        // A new listener replaces the old one on every bind, so a recycled row always acts on its
        // current card and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断购买标志位，如果未购买
                if(card.getBuyStatus().equals("nopurchased")){
                    //判断当前购买开关
                    if(!card.isBuySwitchOpen()){
                        Toast.makeText(mContext, "暂未开启基金购买。", Toast.LENGTH_SHORT).show();
                    }else {
                        //判断当前支付条件（vip等级）是否满足
                        if(CacheHelper.getHelper().getmUserInfo().getIs_reach_vip()){
                            //跳转支付页面
                            WalletPayFragment walletPayFragment = WalletPayFragment.newInstance();
                            // The adapter position is passed, so the pay page receives the index
                            // of the card that was tapped.
                            walletPayFragment.setPosition(position);
                            walletFragment.start(walletPayFragment);

                        }else {
                            Toast.makeText(mContext, "当前未满足购买条件", Toast.LENGTH_SHORT).show();
                        }
                    }

                }else if("get".equals(card.getGetStatus())){
                    // The claim request sends the card id together with the current auth from
                    // CacheHelper.
                    HttpHelper.getInstance().getFund(mContext, card.getId(), CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<GetFundBean>() {
                        @Override
                        public void onFailure(final String message) {
                            LogUtils.d("getFund:"+message);
                            // The toast is posted to the main thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                }
                            },0);
                        }

                        @Override
                        public void onSuccess(final GetFundBean data) {
                            LogUtils.d("getFund:"+data);
                            // On success the wallet data is fetched again and the fragment
                            // reloads, while the toast shows the claimed coin amount.
                            //更新钱包页面
                            PublicFunHelper.getInstance().getWalletData(mContext, new PublicFunHelper.PublicResultCallBack() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    //重新加载钱包数据
                                    walletFragment.loadData();
                                }

                                @Override
                                public void onError() {
                                }
                            });
                            // The success toast is posted independently of the refresh, so it can
                            // appear before or after the wallet reload completes.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "领取成功，领取数额为："+data.getCoin(), Toast.LENGTH_LONG).show();
                                }
                            },0);
                        }
                    });

                }else if("geted".equals(card.getGetStatus())){
                    // onClick already runs on the main thread, so posting with zero delay only
                    // defers the toast until the current click dispatch has finished.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "已领取基金", Toast.LENGTH_LONG).show();
                        }
                    },0);

                }

            }
        });

        //判断当前的购买和领取状态来判断底部状态条相应的显示
        if(card.getBuyStatus().equals("nopurchased")){
            //如果未购买，显示金额
            vh.cost.setVisibility(View.VISIBLE);
            // Both prices are made visible again because the row may have been recycled from a
            // purchased card that hid them.
            vh.original_cost.setVisibility(View.VISIBLE);

            // The claim label is hidden for unpurchased cards.
            vh.lingquTv.setVisibility(View.GONE);
        }else {
            //如果已购买，根据领取状态选择提示文字显示
            vh.cost.setVisibility(View.GONE);
            vh.original_cost.setVisibility(View.GONE);

            vh.lingquTv.setVisibility(View.VISIBLE);
            // The text is cleared first so a stale label never survives. A status other than "get"
            // or "geted" also leaves the label empty.
            vh.lingquTv.setText("");
            // With no claim status, the label is shown with empty text.
            if(card.getGetStatus()==null){
                // Returning here avoids calling equals on a null status below; nothing else
                // remains to bind.
                return convertView;
            }
            if(card.getGetStatus().equals("get")){
                //可领取
                vh.lingquTv.setText("可领取");
            }else if(card.getGetStatus().equals("geted")){
                //已领取
                vh.lingquTv.setText("已领取");
            }

        }

        return convertView;
    }
}
