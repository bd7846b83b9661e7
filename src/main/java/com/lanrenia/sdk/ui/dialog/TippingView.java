/*
 * Shows a dialog where the player sets up a red-packet tip: count, total amount, a server range, a
 * minimum level, a packet type and how long it stays valid. initView binds the views and
 * listeners, then asks the server for the sender name shown in the dialog. Choosing a type or a
 * duration updates the type and mininutes fields, which tipping() reads when the submit button is
 * pressed. After checking the inputs, tipping() merges them with device and account parameters,
 * encrypts them into one URL and opens it in a web page inside SDKActivity.
 */
package com.lanrenia.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.URLUtil;
import com.lanrenia.sdk.net.bean.SenderBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.adapter.StringArrayAdapter;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportActivity;
import com.lanrenia.sdk.ui.reward.RewardWithdrawalFragment;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TippingView extends YxkjBaseDialog implements View.OnClickListener {
    private TextView titleTv; //标题
    private ImageView backIv; //返回键
    private ImageView closeTv; //关闭键
    private Button tippingBtn;//提交红包
    private TextView withdrawalTv; //提现
    private TextView nameTv;//名字

    private EditText numEt; //数量
    private EditText amountEt;//金额
    private EditText server1Et; //区服
    private EditText server2Et; //区服
    private EditText levelEt; //等级限制
    private RadioGroup redpacketRg; //红包打赏方式
    private TextView timeTv; //有效时长
    private PopupWindow popupWindow;

    /**
     * Valid time in minutes, sent as red_time. It stays at 10 until the user picks 2, 5, 10 or 30
     * from the popup.
     */
    private int mininutes = 10;
    /**
     * Packet type sent as red_type: 2 for the luck button, 1 for the simple button, and 2 until
     * the user chooses.
     */
    private int type = 2;

    private SupportActivity activity;


    /**
     * The context must be a SupportActivity, or the cast throws ClassCastException. The activity
     * is kept so the withdrawal fragment can be started on it.
     */
    public TippingView(Activity context) {
        super(context);
        activity = (SupportActivity) context;
    }


    private String getAesKey(Context context) {

        // Uses the first 16 characters of the stored app key as the AES key. If the stored key is
        // shorter than 16 characters, substring throws.
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }

    /**
     * Builds the device, app and account fields that go with every encrypted request. uid is added
     * only when the cached user has a non-empty one. username falls back to the current login
     * account when the user's own name is empty, and both keys are skipped when no user info is
     * cached.
     */
    private Map<String, Object> getCommonParams(Context context) {
        Map<String, Object> params = new HashMap();
        params.put("appid", SPUtil.get(context, "7477_appid", ""));
        // Unix time in seconds as a string. For example, 12345678 ms / 1000 gives "12345".
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        params.put("device", SPUtil.get(context, "UNIQUEID", DeviceUtil.getAndroidUniqueID(context)));
        params.put("platform", "android");
        params.put("version", "117");
        params.put("sdk_version_name", "1.1.8");
        params.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        //添加oaid
        params.put("oaid", SPUtil.get(context, "DEVICE_OAID", ""));
        params.put("imei", DeviceUtil.getDeviceId(context));
        if (CacheHelper.getHelper().getmUserInfo() != null) {
            if (!TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUid())) {
                params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
            }
            params.put("username", TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUsername()) ?
                    CacheHelper.getHelper().getCurrentLoginAccount() : CacheHelper.getHelper().getmUserInfo().getUsername());
        }
        params.put("token", CacheHelper.getHelper().getCurrentAuth());
        //auth 参数
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        return params;
    }


    /**
     * 跳转提现
     */
    private void gotoWithdrawalPage() {
        // Closes the dialog before starting the fragment, so the dialog does not stay over the
        // withdrawal page.
        dismiss();
        activity.start(RewardWithdrawalFragment.newInstance());
    }


    /**
     * 请求数据
     */
    private void initData() {
        // Fetches the sender name. A failure is only logged, and the name view keeps its layout
        // text.
        HttpHelper.getInstance().getSender(getContext(), new HttpCallback<SenderBean>() {
            @Override
            public void onFailure(String des) {
                LogUtils.e(des);
            }

            @Override
            public void onSuccess(final SenderBean data) {

                if (!TextUtils.isEmpty(data.sender)) {
                    // Posts the text change with runOnUiThread so nameTv is touched on the UI
                    // thread. An empty sender leaves the view unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nameTv.setText(data.sender);
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order (count, amount, both server fields, level) and shows a
     * toast only for the first empty one. Returns true only when all five are filled.
     */
    private boolean nullChecked() {
        if (TextUtils.isEmpty(numEt.getText().toString())) {
            showToast("请输入红包数量");
        } else if (TextUtils.isEmpty(amountEt.getText().toString())) {
            showToast("请输入红包总额");
        } else if (TextUtils.isEmpty(server2Et.getText().toString())
                || TextUtils.isEmpty(server1Et.getText().toString())) {
            showToast("区服");
        } else if (TextUtils.isEmpty(levelEt.getText().toString())) {
            showToast("请输入领取等级");
        } else {
            return true;
        }
        return false;

    }

    /**
     * Resets both type buttons to the unselected background with black text, so that only the
     * newly checked button looks selected after setRadioButtonChecked.
     */
    private void restoreRedpacketType() {
        setRadioButtonUncheck(RUtil.id("redpacket_luck"));
        setRadioButtonUncheck(RUtil.id("redpacket_simple"));
    }


    private void setRadioButtonChecked(@IdRes int id) {
        // Marks the button as selected with the checked background and white text. The id must
        // belong to a RadioButton, or the cast throws.
        findViewById(id).setBackground(getContext().getResources().getDrawable(RUtil.drawable("sdk7477_repacket_tipping_choice_checked_bg")));
        ((RadioButton) findViewById(id)).setTextColor(Color.WHITE);

    }

    private void setRadioButtonUncheck(@IdRes int id) {
        findViewById(id).setBackground(getContext().getResources().getDrawable(RUtil.drawable("sdk7477_repacket_tipping_choice_bg")));
        ((RadioButton) findViewById(id)).setTextColor(Color.BLACK);
    }


    /**
     * 打赏
     */
    private void tipping() {

        // Stops at the first empty field, which nullChecked has already reported in a toast.
        if (!nullChecked()) {
            return;
        }

        String url = RemoteApi.SEND_REWARD;
        if (TextUtils.isEmpty(amountEt.getText().toString())) {
            showToast("红包总额不能为空！");
            return;
        }
        if (TextUtils.isEmpty(levelEt.getText().toString())) {
            showToast("领取等级不能为空！");
            return;
        }

        if (TextUtils.isEmpty(server1Et.getText().toString())
                || TextUtils.isEmpty(server2Et.getText().toString())) {
            showToast("区服不能为空！");
        }
        if (TextUtils.isEmpty(numEt.getText().toString())) {
            showToast("红包个数不能为空！");
        }

        // Request fields for the tip. The text fields are sent as raw strings, while type and
        // mininutes are sent as integers.
        Map<String, Object> params = new HashMap<>();
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        params.put("total_money", amountEt.getText().toString());//总金额
        params.put("red_type", type);//红包类型
        params.put("limit_level", levelEt.getText().toString());//限制等级
        params.put("red_time", mininutes);//限制时间
        // Joins the two server fields with a comma. For example, "3" and "8" give "3,8".
        params.put("limit_sid", "" + server1Et.getText().toString() + "," + server2Et.getText().toString());//限制区服范围
        params.put("limit_num", numEt.getText().toString());//限制个数
        // Encrypts the merged parameters into the query string of the send-reward URL.
        String getUrl = getGetUrl(getContext(), url, params);
        // Opens the URL in SDKActivity's web fragment under the title 打赏. KEY_CANCELABLE is set to
        // false.
        Intent intent = new Intent(getContext(), SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632642);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
        Bundle webBundle = new Bundle();
        webBundle.putString("KEY_FRAGMENT_WEB_URL", getUrl);
        webBundle.putString("KEY_FRAGMENT_WEB_TITLE", "打赏");
        intent.putExtras(webBundle);
        getContext().startActivity(intent);


    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_repacket_tipping";
    }

    /**
     * Merges the common parameters with the caller's params, letting the caller's uid, token and
     * username take the place of the cached ones. The merged map is turned into JSON with Gson,
     * AES-encrypted with the 16-character key and URL-encoded. Only appid goes in clear text, next
     * to the encrypted data value, for example api?appid=X&data=ENC.
     */
    public String getGetUrl(final Context context, String api, Map<String, Object> params) {
        Map<String, Object> commonParams = getCommonParams(context);
        if (params.containsKey("uid")) {
            commonParams.remove("uid");
        }
        if (params.containsKey("token")) {
            commonParams.remove("token");
        }
        if (params.containsKey("username")) {
            commonParams.remove("username");
        }
        // Applied after the removals, so any key present in both maps keeps the caller's value.
        commonParams.putAll(params);
        String json = new Gson().toJson(commonParams);
        String data = URLUtil.urlEncode(CryptAES.AES_Encrypt(getAesKey(context), json));
        String paramsUrl = "?appid=" + SPUtil.get(context, "7477_appid") + "&data=" + data;

        String url = api + paramsUrl;
        return url;
    }


    @Override
    protected void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the dialog window width to 360dp, converted to pixels for the current screen
        // density.
        params.width = (int) ViewUtils.dip2px(getContext(), 360);
        getWindow().setAttributes(params);
        titleTv = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText(RUtil.string("sdk7477_tipping_title"));

        backIv = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
        backIv.setOnClickListener(this);
        backIv.setVisibility(View.VISIBLE);
        closeTv = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        // Shows only the back arrow in the header. The close icon is hidden, so back and the
        // system back key are the ways out.
        closeTv.setVisibility(View.GONE);

        tippingBtn = (Button) findViewById(RUtil.id("tipping_btn"));
        tippingBtn.setOnClickListener(this);

        withdrawalTv = (TextView) findViewById(RUtil.id("tipping_withdrawal_tv"));
        withdrawalTv.setVisibility(View.VISIBLE);
        withdrawalTv.setOnClickListener(this);

        nameTv = (TextView) findViewById(RUtil.id("name_tv"));

        timeTv = (TextView) findViewById(RUtil.id("time_tv"));
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on each tap. The popupWindow field always holds the most
                // recent one, which the item listener dismisses.
                View popWindowView = getLayoutInflater().inflate(RUtil.layout("sdk7477_pop_window"), null);
                ListView listView = (ListView) popWindowView.findViewById(RUtil.id("windown_lv"));
                listView.setAdapter(new StringArrayAdapter(getContext(),
                        new String[]{"2", "5", "10", "30"}, new StringArrayAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, String msg) {
                        // Picking "30", for example, shows "30分钟" and sets mininutes to 30.
                        // parseInt only ever receives one of the four fixed strings.
                        timeTv.setText(msg + "分钟");
                        mininutes = Integer.parseInt(msg);
                        popupWindow.dismiss();
                    }
                }));
                // The popup is 200dp wide. It is focusable but not closed by outside touches, and
                // it drops down under timeTv.
                popupWindow = new PopupWindow(popWindowView, Util.Dp2Px(getContext(), 200), LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(timeTv);
            }
        });

        numEt = (EditText) findViewById(RUtil.id("tipping_num_et"));
        amountEt = (EditText) findViewById(RUtil.id("tipping_amount_et"));
        server1Et = (EditText) findViewById(RUtil.id("server_range1_et"));
        server2Et = (EditText) findViewById(RUtil.id("server_range2_et"));
        levelEt = (EditText) findViewById(RUtil.id("level_limit_et"));

        redpacketRg = (RadioGroup) findViewById(RUtil.id("redpacket_tipping_type_rg"));

        redpacketRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids are looked up by name through RUtil, so they are compared with if/else
                // instead of a switch. Any other id returns without changing type or the button
                // styles.
                if (checkedId == RUtil.id("redpacket_luck")) {
                    LogUtils.i("redpacket_luck");
                    restoreRedpacketType();
                    setRadioButtonChecked(checkedId);
                    type = 2;
                } else if (checkedId == RUtil.id("redpacket_simple")) {
                    LogUtils.i("redpacket_simple");
                    restoreRedpacketType();
                    setRadioButtonChecked(checkedId);
                    type = 1;
                } else {
                    return;
                }
            }
        });
        // Called last, after nameTv is bound, so the success callback has a view to write into.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Dismisses after the base handling, so the back key closes the dialog like the header
        // back arrow.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the back arrow closes the dialog, the submit button starts the
        // tip, and the withdrawal text opens the withdrawal page.
        int id = v.getId();
        if (id == RUtil.id("sdk_7477_head_back")) {
            dismiss();
        } else if (id == RUtil.id("tipping_btn")) {
            tipping();
        } else if (id == RUtil.id("tipping_withdrawal_tv")) {
            gotoWithdrawalPage();

        }
    }
}
