/*
 * Shows the customer-service screen and picks one of two layouts from the cached
 * official_accounts_switch flag: the QR layout adds a public-account label, a downloaded QR image
 * and a VIP divider, while the plain layout has only the group and service entries. getLayoutId
 * and initView read the same flag, so the ids initView looks up match the inflated layout. Taps
 * are routed through onClick to a web page in SDKActivity, a group-join URI, or the clipboard.
 * Tapping the version label 15 times opens SettingFragment.
 */
package com.lanrenia.sdk.ui.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.StorageUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * 客服页面
 */
public class KefuFragment extends BaseBackFragment implements View.OnClickListener {
    private TextView gzhTv;//公众号
    private ImageView qrCode;//二维码
    private TextView tvVipService;//VIP客服
    /**
     * Assigned only in the QR-layout branch of initView, so checkVipService, which touches it, is
     * called only from that branch.
     */
    private View viewDivider;

    /**
     * VIP客服是否显示，用户达到VIP时才显示
     */
    private void checkVipService() {
        // The divider and the VIP entry are shown or hidden together, so the divider never appears
        // alone.
        if (CacheHelper.getHelper().getmUserInfo().getIs_reach_vip()) {
            viewDivider.setVisibility(View.VISIBLE);
            tvVipService.setVisibility(View.VISIBLE);
        } else {
            viewDivider.setVisibility(View.GONE);
            tvVipService.setVisibility(View.GONE);
        }
    }


    /**
     * 获取二维码
     */
    private void getQrImage() {

        LogUtils.d(CacheHelper.getHelper().getmAppInfoBean().getQrcode_url());
        // Without an app-info bean or a QR URL there is nothing to fetch, and qrCode keeps
        // whatever the layout gave it.
        if (CacheHelper.getHelper().getmAppInfoBean() == null || TextUtils.isEmpty(CacheHelper.getHelper().getmAppInfoBean().getQrcode_url())) {
            return;
        }


        HttpHelper.getInstance().get_videntify_img(CacheHelper.getHelper().getmAppInfoBean().getQrcode_url(), new HttpCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // decodeByteArray returns null for bytes it cannot decode, and
                // setImageBitmap(null) then clears the image. The bitmap is handed to
                // runOnUiThread because views may only be changed on the UI thread.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrCode.setImageBitmap(bitmap);
                    }
                });

            }

            // A failed download is ignored, so the QR view stays as the layout defined it.
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Counts taps on the version label and is reset to 0 on the 15th tap, so every further 15 taps
     * open the settings screen again.
     */
    private int clickTime;

    private void initCommonView() {
        findViewById(RUtil.id("sdk7477_kefu_kefu")).setOnClickListener(this);
        initTitleBar();
        setTitle(RUtil.string("sdk7477_contact_kefu"));
        tvVipService = (TextView) findViewById(RUtil.id("sdk7477_vip_kefu"));
        tvVipService.setOnClickListener(this);

        TextView tv = (TextView) findViewById(RUtil.id("version"));
        tv.setText("当前版本：" + "1.1.8");
        findViewById(RUtil.id("version")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime++;
                // For example, taps 1 through 14 only increment the counter, the 15th calls
                // start(SettingFragment) and sets it back to 0, and the 30th opens the screen
                // again.
                if (clickTime == 15) {
                    start(SettingFragment.newInstance());
                    clickTime = 0;
                }
            }
        });
    }

    /****************************
     * 发起添加群流程
     *
     * @param key 由官网生成的key
     *            返回true表示呼起手Q成功，返回false表示呼起失败
     ******************************/
    private boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to the URI without further encoding, so it must already be safe to
        // place in a URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this URI scheme. The catch turns
            // that into a toast and a false result instead of a crash.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.showShort(_mActivity, "未安装手Q或安装的版本不支持");
            return false;
        }
    }

    public static KefuFragment newInstance() {
        Bundle args = new Bundle();
        KefuFragment fragment = new KefuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Must give the same answer as the flag read in initView, because initView looks up
        // QR-only ids such as sdk7477_kefu_qrcode only when the flag is true.
        boolean showQRCode = CacheHelper.getHelper().getmStatusBean().getOfficial_accounts_switch();
        if (showQRCode) {
            return RUtil.layout("sdk7477_frag_kefu_show_qrcode");
        } else {
            return RUtil.layout("sdk7477_frag_kefu");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {

        boolean showQRCode = CacheHelper.getHelper().getmStatusBean().getOfficial_accounts_switch();
        initCommonView();
        if (showQRCode) {
            // qq_url holds the display text and the join key separated by "&&&". For "Group
            // 1&&&k9" the label shows "Group 1", and onClick later passes "k9" to joinQQGroup. A
            // null qq_url is caught and only logged.
            try {
                ((TextView) findViewById(RUtil.id("sdk7477_kefu_qq_group")))
                        .setText(CacheHelper.getHelper().getmAppInfoBean().getQq_url().split("&&&")[0]);
            } catch (Exception e) {
                LogUtils.e("Q群" + e.getMessage());
            }
            findViewById(RUtil.id("sdk7477_kefu_qq_group")).setOnClickListener(this);

            gzhTv = (TextView) findViewById(RUtil.id("sdk7477_kefu_gzh"));

            gzhTv.setOnClickListener(this);
            // The label shows getPublic_accounts2, while a tap copies getPublic_accounts, so the
            // text shown and the text copied come from two separate fields.
            gzhTv.setText(CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts2());

            qrCode = (ImageView) findViewById(RUtil.id("sdk7477_kefu_qrcode"));

            viewDivider = findViewById(RUtil.id("sdk7477_view_divider"));

            getQrImage();

            checkVipService();

            // Saves the QR image only when write permission is already granted. Otherwise it only
            // asks for permission, and the user must long-press again after granting it.
            qrCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        saveUserPicture();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling still runs.
                    return false;
                }
            });
        } else {
            try {
                ((TextView) findViewById(RUtil.id("sdk7477_tv_kefu_qq_group"))).setText(CacheHelper.getHelper().getmAppInfoBean().getQq_url().split("&&&")[0]);
            } catch (Exception e) {
                LogUtils.e("Q群" + e.getMessage());
            }
            findViewById(RUtil.id("sdk7477_kefu_qq_group")).setOnClickListener(this);
            // The plain layout has no divider view, so only the VIP entry's visibility is set
            // here, with the same VIP rule as checkVipService.
            if (CacheHelper.getHelper().getmUserInfo().getIs_reach_vip()) {
                tvVipService.setVisibility(View.VISIBLE);
            } else {
                tvVipService.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存图片
     */
    private void saveUserPicture() {
        // Reads the bitmap back from the view's current drawable rather than keeping the
        // downloaded bitmap in a field.
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        boolean saveResult = StorageUtil.saveImage2AppPictures(_mActivity, bitmap);
        ToastUtil.showShort(_mActivity, saveResult ? "二维码图片保存成功" : "权限获取失败，二维码图片无法保存，请赋予权限后保存图片");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle extras;
        String title;
        // The two web branches fill intent, extras and title, then fall through to the shared tail
        // below. Every other branch does its work and returns early, so the tail only runs with
        // all three assigned.
        if (v.getId() == RUtil.id("sdk7477_kefu_kefu")) {
            intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", 7632642);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
            extras = new Bundle();
            extras.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_url());
            title = "客服中心";
        } else if (v.getId() == RUtil.id("sdk7477_vip_kefu")) {
            intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", 7632642);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
            extras = new Bundle();
            extras.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_vip_url());
            title = "VIP客服";
        } else if (v.getId() == RUtil.id("sdk7477_kefu_qq_group")) {
            //QQ群
            try {
                // Index 1 is the join key after "&&&". A qq_url with no separator throws an index
                // exception here, which is only logged.
                joinQQGroup(CacheHelper.getHelper().getmAppInfoBean().getQq_url().split("&&&")[1]);
            } catch (Exception e) {
                LogUtils.e("Q群" + e.getMessage());
            }
            return;
        } else if (v.getId() == RUtil.id("sdk7477_kefu_gzh")) {
            //复制公众号

            ClipboardUtil.put(_mActivity, CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts());
            ToastUtil.showShort(_mActivity, "公众号复制成功");
            return;
        } else {
            return;
        }
        // Shared tail for both web-page branches: adds the page title and starts SDKActivity with
        // the URL and title extras.
        extras.putString("KEY_FRAGMENT_WEB_TITLE", title);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
