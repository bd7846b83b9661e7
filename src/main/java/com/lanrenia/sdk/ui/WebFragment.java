/*
 * Hosts a full-screen WebView in a back-navigable fragment. It shows either a page URL, loaded
 * with the user's auth token and an encrypted role-info parameter, or raw HTML markup. newInstance
 * packs the arguments that onCreate reads back, initView builds the action bar and WebView, and
 * onViewCreated either restores saved WebView state or loads the page fresh.
 * handleOverrideUrlLoading sends Alipay URLs to PayTask and non-http schemes to other apps, and
 * tracks mCurrentUrl, which decides on back press whether a success, error or cancel result is
 * reported. Page script calls InJavaScript to read the auth token and report payments.
 */
package com.lanrenia.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.listener.PayNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.net.URLUtil;
import com.lanrenia.sdk.net.bean.OrderStatusBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class WebFragment extends BaseBackFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String ARG_URL = "KEY_FRAGMENT_WEB_URL";
    public static final String ARG_TITLE = "KEY_FRAGMENT_WEB_TITLE";
    public static final String PAY_ORDER_INFO = "PAY_ORDER_INFO";
    public static final String PAY_GAME_INFO = "PAY_GAME_INFO";
    public static final String ARG_IS_LOAD_HTML = "KEY_IS_LOAD_HTML";
    public static final String BULLETIN_TYPE = "BULLETIN_TYPE";
    public static final String TAG = WebFragment.class.getSimpleName();
    /**
     * WebView state captured in onPause; onViewCreated prefers it over the saved-instance bundle
     * when the view is rebuilt for the same fragment instance.
     */
    protected Bundle mWebViewState;
    private FrameLayout mContainer;
    private WebView mWebView;
    /**
     * URL of the last finished or intercepted navigation, compared against pay result paths on
     * back press and against new navigations to detect a repeat.
     */
    private String mCurrentUrl = "";
    /**
     * Volatile because onPageStarted writes it on the UI thread while the JavascriptInterface
     * methods read it on the WebView's script thread.
     */
    private volatile String mPageUrl = "";

    private String mHomeUrl;
    private String mTitle = "";
    private TextView title;
    /**
     * When true, mHomeUrl holds HTML markup to render rather than an address to load.
     */
    private Boolean isLoadHtml = false;

    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameInfo;
    /**
     * Set once a finished page URL matches the hosted checkout address, so onResume polls the
     * order status when the user returns from the payment app.
     */
    private boolean isWxPay =false;

    /**
     * A value of 1 makes the back button call InitHelper.initSuccess and finish the activity
     * instead of a plain back press.
     */
    private int mBulletinType = 0;
    /**
     * Builds the fragment only through arguments so the values survive re-creation; orderInfo and
     * gameRoleInfo must be Serializable and may be null for pages that are not payments.
     */
    public static WebFragment newInstance(String homeUrl, String title, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, Boolean isLoadHtml,int bulletinType) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, homeUrl);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_LOAD_HTML, isLoadHtml);
        args.putSerializable(PAY_ORDER_INFO, orderInfo);
        args.putSerializable(PAY_GAME_INFO, gameRoleInfo);
        args.putInt(BULLETIN_TYPE,bulletinType);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_web");
    }

    @Override
    protected void initView() {
        // The WebView is created in code rather than inflated so onDestroy can detach and destroy
        // it from mContainer.
        mContainer = (FrameLayout) findViewById(RUtil.id("sdk7477_frag_web_container"));
        mWebView = new WebView(_mActivity);
        title = (TextView) findViewById(RUtil.id("sdk7477_action_bar_title"));
        // In HTML mode the title becomes a tappable "back" label placed right of the back icon,
        // and tapping it closes the whole activity rather than stepping back in history.
        if (isLoadHtml) {
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();
            titleLp.addRule(RelativeLayout.RIGHT_OF, RUtil.id("sdk7477_action_bar_back"));
            title.setLayoutParams(titleLp);
            title.setText("返回");
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _mActivity.finish();
                }
            });
        } else {
            title.setText(mTitle);
        }
        findViewById(RUtil.id("sdk7477_action_bar_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulletin type 1 reports initialization success before leaving, then runs the
                // fragment's back handling and finishes the activity.
                if(mBulletinType==1){
                    InitHelper.getInstance().initSuccess(_mActivity);
                    _mActivity.onBackPressedSupport();
                    _mActivity.finish();
                }else {
                    _mActivity.onBackPressed();
                }
            }
        });
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initWebView();
    }

    /**
     * Serializes the cached role info to JSON with Gson, AES-encrypts it with the app key prefix
     * and URL-encodes the result so it can sit in a query string.
     */
    private String getRoleInfo() {
        Gson gson = new Gson();
        GameRoleInfo roleInfo1 = CacheHelper.getHelper().getGameRoleInfo();
        String json = gson.toJson(roleInfo1);
        String content = URLUtil.urlEncode(CryptAES.AES_Encrypt(getAesKey(getContext()), json));
        return content;

    }

    /**
     * Compares hosts case-insensitively, so a page host that differs only in letter case still
     * matches; a null home URL, null page URL or unparsable host gives false.
     */
    private boolean isHomeHost(String url) {
        String home = mHomeUrl == null ? null : Uri.parse(mHomeUrl).getHost();
        return home != null && url != null && home.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Uses the first 16 characters of the stored app key, so the stored value must hold at least
     * 16 characters or substring throws.
     */
    private String getAesKey(Context context) {
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // Script, DOM storage and multi-window support are enabled because the hosted pages run
        // payment and account flows in script.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSaveFormData(true);
        webSetting.setAppCachePath(getActivity().getApplication().getCacheDir().getAbsolutePath());
        webSetting.setSupportZoom(true);//支持缩放
        webSetting.setBuiltInZoomControls(true);//启用内置缩放装置
        webSetting.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setPluginState(android.webkit.WebSettings.PluginState.ON);
        webSetting.setDomStorageEnabled(true);//开启本地DOM存储
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Baseline text zoom of 100 percent; onViewCreated raises it to 250 for HTML mode.
        webSetting.setTextZoom(100);
        webSetting.setSupportMultipleWindows(true);//多窗口
        //设置在JS中能够打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSetting.setSavePassword(false);
        mWebView.setVerticalScrollbarOverlay(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(0xffffffff); //设置WebView的背景色
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.requestFocus();

        // Downloads are not handled in the WebView; the URL is passed as an ACTION_VIEW intent to
        // whatever app claims it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(uriIntent);
            }
        });
        mWebView.setWebViewClient(new mWebViewClient());
        mWebView.setWebChromeClient(new mWebChromeClient());
        // Exposes InJavaScript to page script as the global object named Android.
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        //h5网页调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * 处理支付等非http/https链接
     */
    private boolean handleOverrideUrlLoading(WebView view, final String url) {

        LogUtils.i("OverrideUrl: " + url);

        if (url.startsWith("http://api.paysdk.example/pay/pay_success")) {

        }
        // Policy and user-agreement pages are read-only: every navigation from them is swallowed,
        // so links inside them do nothing.
        if (mHomeUrl.equals(CacheHelper.getHelper().getmAppInfoBean().getPolicy_url()) ||
                mHomeUrl.equals("https://www.gamesite.example/Usersafe/user_yhxy")) {
            return true;
        }

        PayTask task = new PayTask(_mActivity);
        // PayTask decides whether the URL is an Alipay H5 payment; if so it takes over, and the
        // callback loads the returned page on the UI thread because the result may arrive on
        // another thread.
        final boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // 支付结果返回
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
        });
        if (isIntercepted) {
            return true;
        }


        if (url.startsWith("weixin://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                ToastUtil.showShort(_mActivity, "未检测到微信客户端，请检测后重试");
            }
            return true;
        }

        // A navigation to the URL already current steps back instead of loading it again, e.g. a
        // redirect that returns to the finished page.
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            mWebView.goBack();
            return true;
        }
        mCurrentUrl = url;
        // Any non-http scheme is sent to another app and always consumed; returning false for http
        // and https lets the WebView load those itself.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                view.getContext().startActivity(i);
            } catch (ActivityNotFoundException ex) {
                LogUtils.e(ex.getMessage());
                // Only alipays:, weixin: and qq: failures show a toast; other unhandled schemes
                // are just logged.
                if (url.startsWith("alipays:")) {
                    new SDKYXException(SDKYXException.ErrorCode.ALIPAY_NOT_INSTALL).printStackTrace();
                    Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin:")) {
                    new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                    Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("qq:")) {
                    new SDKYXException(SDKYXException.ErrorCode.QQ_NOT_INSTALL).printStackTrace();
                    Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        } else {
            return false;
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        // Result pages end the flow: success reports code 0 and error code 1, and returning false
        // leaves the back press to the caller; otherwise history is walked back first, and only an
        // empty history reports cancel code 2.
        if (mCurrentUrl.contains("/pay/pay_success")) {
            sendPayResultBroadcast(0);
            return false;
        } else if (mCurrentUrl.contains("/pay/pay_error")) {
            sendPayResultBroadcast(1);
            return false;
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                sendPayResultBroadcast(2);
                return false;
            }
        }
    }

    /**
     * The broadcast is always sent; the PayNotifier is called only when an order was passed in,
     * mapping 0 to success, 1 to failure and any other code to cancel.
     */
    private void sendPayResultBroadcast(int code) {
        Intent intent = new Intent();
        intent.setAction("com.lanrenia.pay.action");
        intent.putExtra("WAP_PAY_RESULT", code);
        _mActivity.sendBroadcast(intent);
        // 网页收银台(PayHelper 传入订单)没有广播接收者, 结果直接交给 PayNotifier
        if (mOrderInfo != null) {
            PayNotifier notifier = SDKYXNotifier.getInstance().getPayNotifier();
            if (code == 0) {
                notifier.onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
            } else if (code == 1) {
                notifier.onFailed(mOrderInfo.getcPOrderID(), "", "");
            } else {
                notifier.onCancel(mOrderInfo.getcPOrderID());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locks the requested orientation to the one just reported, and only when it differs, to
        // avoid requesting a change that is already in effect.
        int requested = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (requested != getActivity().getRequestedOrientation()) {
            getActivity().setRequestedOrientation(requested);
        }
    }

    //获取网页回调的接口
    final class InJavaScript {

        @JavascriptInterface
        public String getAndroidCurrentAuth() {
            LogUtils.d("js调用Android --> getAndroidToken()");
            if (!isHomeHost(mPageUrl)) {
                return "";
            }
            return CacheHelper.getHelper().getCurrentAuth();
        }

        @JavascriptInterface
        public void runOnAndroidJavaScript(String msg) {
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            // Only the message pay_win_close has an effect: it triggers the activity's back press,
            // which runs the back handling above.
            if ("pay_win_close".equals(msg)) {
                _mActivity.onBackPressed();
            }
        }

        @JavascriptInterface
        public void reportCPS(String orderID) {
            mOrderInfo.setsPOrderID(orderID);
            LogUtils.d("js调用Android --> reportCPS()");
            RoleInfoBean infoBean = new RoleInfoBean();
            infoBean.setCreateRoleTime(mGameInfo.getCreateRoleTime());
            infoBean.setRoleId(mGameInfo.getGameRoleID());
            infoBean.setRoleLevel("" + mGameInfo.getGameRoleLevel());
            infoBean.setRoleName(mGameInfo.getGameRoleName());
            infoBean.setSid(mGameInfo.getServerID());
            infoBean.setsName(mGameInfo.getServerName());
            infoBean.setsStartTime(mGameInfo.getServerStartTime());
            infoBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
            infoBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
            AnalyAgent.onPayment(CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(),
                    mOrderInfo.getsPOrderID(),
                    mOrderInfo.getProductID(),
                    mOrderInfo.getAmount() + "",
                    mOrderInfo.getCurrencyCode(),
                    mGameInfo.getGameRoleID() != null ? mGameInfo.getGameRoleID() : "",
                    mGameInfo.getServerID(),
                    infoBean);

        }

        @JavascriptInterface
        public void reportThirdSDK(String orderID) {
            LogUtils.d("js调用Android --> reportThirdSDK()");
            mOrderInfo.setsPOrderID(orderID);
            AnalysisHelper.getInstance().onPaymentSuccess(getActivity(),
                    CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(),
                    mOrderInfo, mGameInfo, true);
        }


    }


    private class mWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at load start so the token check uses the page actually loading, not the
            // last finished one.
            mPageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageFinished-->" + url);
            if (url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")){
                isWxPay = true;
            }
            // Updated on every finished page, so redirects that skip handleOverrideUrlLoading
            // still reach back handling.
            mCurrentUrl = url;
        }

        /**
         * Both overloads delegate to the same handler so older and newer platform versions route
         * navigation identically.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }


    }

    private class mWebChromeClient extends WebChromeClient {

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        /**
         * Forwards page console output to the SDK log with its line and source; the action bar
         * title stays mTitle, since received page titles are only logged.
         */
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


    @Override
    public void onDestroyView() {
        // Restores portrait on leaving, undoing any landscape lock set in onConfigurationChanged.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, and mHomeUrl stays null.
        if (getArguments() != null) {
            mHomeUrl = getArguments().getString(ARG_URL);
            mTitle = getArguments().getString(ARG_TITLE);
            isLoadHtml = getArguments().getBoolean(ARG_IS_LOAD_HTML);
            mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_ORDER_INFO);
            mGameInfo = (GameRoleInfo) getArguments().getSerializable(PAY_GAME_INFO);
            mBulletinType =getArguments().getInt(BULLETIN_TYPE);
        }
    }


    @Override
    public void onDestroy() {
        // Clears content and history, detaches the view and destroys it; nulling the field lets
        // onPause, onResume and onSaveInstanceState skip a destroyed view.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore order: the onPause snapshot first, then the saved-instance bundle, and only with
        // neither a fresh load, which alone makes the view visible.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else {
            if (savedInstanceState != null) {
                mWebView.restoreState(savedInstanceState);
            } else {
                if (isLoadHtml) {
                    // In HTML mode mHomeUrl is passed as page markup, and text zoom is raised to
                    // 250 percent.
                    mWebView.loadData(mHomeUrl, "text/html","UTF-8");
                    mWebView.getSettings().setTextZoom(250);
                } else {

                    String authurl =null;
                    // Picks the separator from whether the URL already has a query, e.g. page
                    // gives page?open_auth=A&params=P while page?x=1 gives
                    // page?x=1&open_auth=A&params=P.
                    if (!mHomeUrl.contains("?")){
                        authurl= mHomeUrl +"?open_auth="+CacheHelper.getHelper().getmUserInfo().getAuth()+"&params="+getRoleInfo();
                    }else {
                        authurl= mHomeUrl+"&open_auth="+CacheHelper.getHelper().getmUserInfo().getAuth()+"&params="+getRoleInfo();
                    }
                    mWebView.loadUrl(authurl);

                }
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            // Snapshots state on every pause so a rebuilt view returns to the same page and
            // history.
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        // After returning from the external payment app, the order status decides the outcome:
        // pay_success or send_success shows a success toast and closes the activity, a request
        // failure shows the error and closes it, and any other status leaves the page open.
        if(isWxPay) {
            HttpHelper.getInstance().getOrderStatus(getContext(), new HttpCallback<OrderStatusBean>() {
                @Override
                public void onFailure(String errorMsg) {
                    showToast(errorMsg);
                    hideLoading();
                    _mActivity.finish();
                }

                @Override
                public void onSuccess(OrderStatusBean data) {
                    if (data.status.equals("pay_success")) {
                        LogUtils.d("支付成功，红包尚未发放");
                        showToast("支付成功");
                        _mActivity.finish();
                    } else if (data.status.equals("send_success")) {
                        LogUtils.d("红包发放成功");
                        showToast("支付成功");
                        _mActivity.finish();
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                }
            });
        }
        super.onResume();
    }
}
