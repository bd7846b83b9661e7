/*
 * Image-captcha dialog. On creation it builds an encrypted request URL from cached app, device and
 * session fields, downloads the captcha image through HttpHelper and displays it. When the user
 * confirms, it passes the trimmed typed text to OnConfirmListener. The parameters are serialized
 * to JSON with Gson, AES-encrypted with a key cut from the stored app key, URL-encoded, and sent
 * as the data query parameter beside a plain appid. The change link fetches a fresh image, and the
 * confirm button's background tracks whether the input is empty.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.URLUtil;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class IdentifyCodeDialog extends Dialog {

    private Context mContext;
    /**
     * Set only by the listener constructor. Both the confirm handler and the header-close handler
     * call it without a null check.
     */
    private OnConfirmListener listener;

    private ImageView img;
    private EditText code;
    private Button confirm;
    private static final String TAG = "IdentifyCodeDialog";

    public IdentifyCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public IdentifyCodeDialog(Context context, OnConfirmListener listener) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.listener = listener;
    }

    /**
     * The AES key is the first 16 characters of the stored app key. substring throws
     * StringIndexOutOfBoundsException when the stored value is shorter than 16 characters, so an
     * app key must be saved first.
     */
    private String getAesKey(Context context) {
        String appkey = SPUtil.get(context, "7477_appkey", "");
        return appkey.substring(0, 16);
    }

    /**
     * Builds the fields encrypted into every captcha request. ts is in whole seconds, for example
     * 123456789 ms / 1000 gives 123456. The stored UNIQUEID is used when present, yet
     * getAndroidUniqueID is still evaluated as the default argument on every call. uid and token
     * come from the current CacheHelper session.
     */
    private Map<String, String> getCommonParams(Context context) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("appid", SPUtil.get(context, "7477_appid", ""));
        headMap.put("version", "117");
        headMap.put("ts", System.currentTimeMillis() / 1000 + "");
        headMap.put("device", SPUtil.get(context, "UNIQUEID", DeviceUtil.getAndroidUniqueID(context)));
        headMap.put("platform", "android");
        headMap.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        headMap.put("token", CacheHelper.getHelper().getCurrentAuth());
        return headMap;
    }

    /**
     * Steps in order: params map, then JSON, then AES with the 16-character key, then URL-encode,
     * then append to the query. The appid also appears unencrypted in the same query.
     */
    private String getImgCode() {
        Gson gson = new Gson();
        Map<String, String> map = getCommonParams(mContext);
        String commonParams = gson.toJson(map);
        String key = getAesKey(mContext);
        String data = CryptAES.AES_Encrypt(key, commonParams);
        return "https://apim.sdk.example/verify/codeImg?appid=" + SPUtil.get(mContext, "7477_appid") + "&data=" + URLUtil.urlEncode(data);
    }

    /**
     * On failure the error is only logged, and the image view keeps its previous content. Decoding
     * runs on the callback's thread, and only setImageBitmap is posted to the main looper because
     * views must be changed on the main thread. decodeByteArray returns null for bytes it cannot
     * decode, and that shows no image.
     */
    private void showCodeImg() {
        HttpHelper.getInstance().get_videntify_img(getImgCode(), new HttpCallback<byte[]>() {
            @Override
            public void onFailure(String msg) {
                LogUtils.i("onFailure: " + msg);
            }

            @Override
            public void onSuccess(final byte[] bean) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bean, 0, bean.length);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        img.setImageBitmap(bitmap);
                    }
                });

            }
        });
    }

    public interface OnConfirmListener {
        void code(String code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_identifys"));

        img = (ImageView) findViewById(RUtil.id("sdk7477_identify_img"));
        code = (EditText) findViewById(RUtil.id("sdk7477_identify_code"));
        confirm = (Button) findViewById(RUtil.id("sdk7477_identify_confirm"));

        TextView title = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        title.setText("请输入图形验证码");

        // The header close button is hidden, which leaves confirm as the visible way out. Its
        // click handler mirrors confirm and would only run if the view were shown again.
        findViewById(RUtil.id("sdk_7477_head_close")).setVisibility(View.GONE);
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.code(code.getText().toString().trim());
                dismiss();
            }
        });
        findViewById(RUtil.id("sdk7477_identify_change")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeImg();
            }
        });
        // Only onTextChanged acts, swapping the confirm background by input length. The button is
        // never disabled, so confirming with an empty field still calls the listener.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    confirm.setBackgroundResource(RUtil.drawable("sdk7477_bt_bg_15dp"));
                } else {
                    confirm.setBackgroundResource(RUtil.drawable("sdk7477_bt_bg_15dp_un"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text goes to the listener, which in DialogHelper sends the SMS
                // request. The dialog dismisses whether or not the code proves correct.
                listener.code(code.getText().toString().trim());
                dismiss();
            }
        });
        // The first image load is placed after the views are bound, because the success callback
        // writes into img.
        showCodeImg();
    }

    @Override
    public void show() {
        super.show();
    }
}
