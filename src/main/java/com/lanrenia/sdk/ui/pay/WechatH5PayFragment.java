package com.lanrenia.sdk.ui.pay;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for clicks on the two result-panel buttons, which both lead to the same upload.
 */
public class WechatH5PayFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "WechatH5PayFragment";

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String PAY_URL = "KEY_PAY_URL";
    public static final String PAY_REFERRER = "PAY_REFERRER";
    public static final String PAY_GAME_INFO = "PAY_GAME_INFO";
    public static final String PAY_ORDER_INFO = "PAY_ORDER_INFO";
    public static final String PAY_H5_PARAMS = "PAY_H5_PARAMS";
    public static final String PAY_H5_ORDERID = "PAY_H5_ORDERID";
    public static final String PAY_H5_AMOUNT = "PAY_H5_AMOUNT";
    public static final String PAY_H5_RECHARGE_TYPE = "PAY_H5_RECHARGE_TYPE";

    /**
     * mResult is the panel holding the cancel and confirm buttons; openResultView makes it
     * visible.
     */
    private WebView mWebView;
    private LinearLayout mResult;
    private TextView mResultCancel;
    private TextView mResultConfirm;

    private String mUrl;
    private String mPayReferrer;
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameInfo;
    /**
     * Last URL seen by handleOverrideUrlLoading, used to spot a repeated navigation; it starts
     * empty so the first URL never matches.
     */
    private String mCurrentUrl = "";
    /**
     * Order id and amount are sent by uploadData; onCreate replaces these empty defaults with the
     * argument values, which are null if a key is absent.
     */
    private String mOrderID = "";
    private String mAmount = "";
    /**
     * When this equals 1, uploadData skips the pay notifier on both success and failure; it reads
     * as 0 if the argument is missing.
     */
    private int mRechargeType;

    @Override
    protected int getLayoutId() {
        // The layout is resolved by resource name through RUtil at runtime rather than through a
        // generated R constant.
        return RUtil.layout("sdk7477_frag_wxpay");
    }

    @Override
    protected void initView() {
        this.mWebView = (WebView) findViewById(RUtil.id("sdk7477_wxweb"));
        this.mResult = (LinearLayout) findViewById(RUtil.id("result"));
        this.mResultCancel = (TextView) findViewById(RUtil.id("result_cancel"));
        this.mResultConfirm = (TextView) findViewById(RUtil.id("result_confirm"));

        mResultCancel.setOnClickListener(this);
        mResultConfirm.setOnClickListener(this);

        WebSettings webSettings = this.mWebView.getSettings();
        // JavaScript must be on both for the payment page and for the InJavaScript bridge added
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with the next line, this lets page scripts open new windows without a user
        // gesture.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(false);
        // Raises the minimum font size by 8 points above the WebView default.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);

        mWebView.setVerticalScrollbarOverlay(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置WebViewClient
        mWebView.setWebViewClient(new WxWebViewClient());

        mWebView.setWebChromeClient(new WxWebChromeClient());

        // Registered before loadUrl so that the first page can already call window.Android.
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        // With no URL there is nothing to show, so the host activity is closed instead.
        if (TextUtils.isEmpty(mUrl)) {
            _mActivity.finish();
        } else {
            Map<String, String> extraHeaders = new HashMap<>();
            // The Referer header goes only with this first request. Pages later loaded through
            // view.loadUrl in the Alipay callback carry no extra headers.
            extraHeaders.put("Referer", mPayReferrer);
            this.mWebView.loadUrl(mUrl, extraHeaders);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel behave the same: either one triggers the server log and then ends the
        // activity.
        if (v.getId() == RUtil.id("result_confirm") || v.getId() == RUtil.id("result_cancel")) {
            uploadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and the null mUrl makes initView finish
        // the activity.
        if (getArguments() != null) {
            this.mUrl = getArguments().getString(PAY_URL);
            this.mPayReferrer = getArguments().getString(PAY_REFERRER);
            this.mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_ORDER_INFO);
            this.mGameInfo = (GameRoleInfo) getArguments().getSerializable(PAY_GAME_INFO);
            this.mOrderID = getArguments().getString(PAY_H5_ORDERID);
            this.mAmount = getArguments().getString(PAY_H5_AMOUNT);
            this.mRechargeType = getArguments().getInt(PAY_H5_RECHARGE_TYPE);
        }
        // Locks the host activity to portrait while the payment page is shown.
        this._mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Both overloads feed handleOverrideUrlLoading. API 21 and later call the request version,
     * older systems the string version. Returning true stops the WebView from loading the URL
     * itself.
     */
    private class WxWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtils.d("onPageFinished-->" + url);
        }

        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }
    }

    private boolean handleOverrideUrlLoading(final WebView view, String url) {
        LogUtils.i("OverrideUrl: " + url);
        PayTask payTask = new PayTask(_mActivity);
        // payInterceptorWithUrl returns true when the Alipay SDK takes over the URL. Its callback
        // later hands back a return URL, which is loaded through runOnUiThread because WebView
        // calls belong on the UI thread.
        if (payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
            }
        })) {
            return true;
        }
        //判断是否为微信支付链接
        if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
                openResultView();
            } catch (ActivityNotFoundException e) {
                SDKYXException sdkyxException=new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL);
                sdkyxException.printStackTrace();
                ToastUtil.showShort(_mActivity,"未检测到微信客户端，请检测后重试");
                _mActivity.finish();
            }
            return true;
        }
        // 与上次相同的链接则返回上一页，不再重复加载
        if (this.mCurrentUrl != null && url.equals(this.mCurrentUrl)) {
            this.mWebView.goBack();
            return true;
        }

        // The URL is recorded before the scheme test, so non-web links also count toward repeat
        // detection.
        this.mCurrentUrl = url;
        // Schemes such as alipays: or qq: are passed to an external app through a VIEW intent. If
        // no app handles them, a specific toast is shown only for the three listed prefixes, other
        // schemes are just logged, and the activity finishes in every case. A "weixin:" link
        // without slashes ends up here rather than in the branch above.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intentx = new Intent("android.intent.action.VIEW", Uri.parse(url));
                view.getContext().startActivity(intentx);
            } catch (ActivityNotFoundException e) {
                LogUtils.e(e.getMessage());
                if (url.startsWith("alipays:")) {
                    SDKYXException sdkyxException=new SDKYXException(SDKYXException.ErrorCode.ALIPAY_NOT_INSTALL);
                    sdkyxException.printStackTrace();
                    Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                }else if (url.startsWith("weixin:")) {
                    SDKYXException sdkyxException=new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL);
                    sdkyxException.printStackTrace();
                    Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }else if (url.startsWith("qq:")) {
                    SDKYXException sdkyxException=new SDKYXException(SDKYXException.ErrorCode.QQ_NOT_INSTALL);
                    sdkyxException.printStackTrace();
                    Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                _mActivity.finish();
            }

            return true;
        } else {
            // false lets the WebView load http and https pages itself.
            return false;
        }
    }

    /**
     * Only logs console messages and page titles, then defers to the default behaviour.
     */
    private class WxWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.i(consoleMessage.message() + " From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Packs every value into the argument bundle under the keys above, so onCreate can restore
     * them when the fragment is recreated.
     */
    public static WechatH5PayFragment newInstance(String url, String referrer, String amount, String orderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, int rechargeType) {
        Bundle bundle = new Bundle();
        WechatH5PayFragment fragment = new WechatH5PayFragment();
        bundle.putString(PAY_URL, url);
        bundle.putString(PAY_REFERRER, referrer);
        bundle.putString(PAY_H5_AMOUNT, amount);
        bundle.putString(PAY_H5_ORDERID, orderID);
        bundle.putSerializable(PAY_ORDER_INFO, orderInfo);
        bundle.putSerializable(PAY_GAME_INFO, gameRoleInfo);
        bundle.putInt(PAY_H5_RECHARGE_TYPE, rechargeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Methods are called from page JavaScript through the "Android" object. WebView runs these
     * calls on a background thread, not the UI thread.
     */
    final class InJavaScript {
        /**
         * 支付成功回调给第三方
         */
        @JavascriptInterface
        public void reportThirdSDK() {
            LogUtils.d("js调用Android --> reportThirdSDK()");
            // Passes true as the last flag, whereas the success path in uploadData passes false
            // for the same report.
            AnalysisHelper.getInstance().onPaymentSuccess(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameInfo, true);
        }

        /**
         * cps上报
         */
        @JavascriptInterface
        public void reportCPS() {
            LogUtils.d("js调用Android --> reportCPS()");
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            // Copies the role fields into the bean, turning the level into a string. The role id
            // gets an empty-string fallback only in the onPayment argument, not in the bean.
            roleInfoBean.setCreateRoleTime(mGameInfo.getCreateRoleTime());
            roleInfoBean.setRoleId(mGameInfo.getGameRoleID());
            roleInfoBean.setRoleLevel(mGameInfo.getGameRoleLevel() + "");
            roleInfoBean.setRoleName(mGameInfo.getGameRoleName());
            roleInfoBean.setSid(mGameInfo.getServerID());
            roleInfoBean.setsName(mGameInfo.getServerName());
            roleInfoBean.setsStartTime(mGameInfo.getServerStartTime());
            roleInfoBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
            roleInfoBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
            AnalyAgent.onPayment(CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo.getsPOrderID(), mOrderInfo.getProductID(), String.valueOf(mOrderInfo.getAmount()), mOrderInfo.getCurrencyCode(),
                    (mGameInfo.getGameRoleID() != null ? mGameInfo.getGameRoleID() : ""), mGameInfo.getServerID(), roleInfoBean);
        }

        @JavascriptInterface
        public void runOnAndroidJavaScript(final String message) {
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            // Only the exact message "pay_win_close" has an effect; any other message is logged
            // and ignored.
            if ("pay_win_close".equals(message)) {
                _mActivity.finish();
            }
        }
    }

    /**
     * Builds the order log from the amount, order id and the cached user, then sends it. The
     * callback decides between success reporting and storing the order for later.
     */
    private void uploadData() {
        final PayH5OrderBean payH5OrderBean = new PayH5OrderBean();
        payH5OrderBean.setTimes(1);
        payH5OrderBean.setPayMoney(this.mAmount);
        payH5OrderBean.setOrderId(mOrderID);
        payH5OrderBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
        payH5OrderBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());


        // The server call and its callbacks work through HttpHelper; UI work in both outcomes is
        // wrapped in runOnUiThread.
        HttpHelper.getInstance().wxH5Paylog(_mActivity, payH5OrderBean.getUid(), payH5OrderBean.getUsername(), payH5OrderBean.getOrderId(), payH5OrderBean.getPayMoney(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.i("H5微信支付成功~");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, analytics are reported first, then the activity finishes,
                        // then the pay notifier fires unless mRechargeType is 1.
                        AnalysisHelper.getInstance().onPaymentSuccess(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameInfo, false);
                        _mActivity.finish();
                        if (mRechargeType != 1)
                            SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
                    }

                });
            }

            @Override
            public void onFailure(final String error) {
                LogUtils.i("H5微信支付失败，保存到数据库进行分时处理~" + mRechargeType);
                // On failure, the order bean goes into the local database and mOrderInfo is cached
                // under "REPORT_THIRD", so both can be processed later.
                DBUtils.getInstance().insertOrder(payH5OrderBean);
                CacheDiskStaticUtils.put("REPORT_THIRD", mOrderInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure notifier gets the error text and an empty third argument.
                        // Here the notifier runs before finish, the reverse of the success order.
                        if (mRechargeType != 1)
                            SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), error, "");
                        _mActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * A background thread waits two seconds and then shows the result panel on the UI thread. This
     * leaves time for the external app to come to the front. An interruption is only logged, and
     * the panel is still shown.
     */
    private void openResultView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtils.e(e.getMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResult.setVisibility(View.VISIBLE);
                    }
                });

            }
        }).start();
    }
}
