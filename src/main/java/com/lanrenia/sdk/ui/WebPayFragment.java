/*
 * Shows a payment web page in a WebView inside a fragment, built from a URL or HTML, title, order,
 * role info and optional Referer passed as arguments. initView builds the WebView and initWebView
 * configures it, so both must run before onViewCreated, which dereferences mWebView to restore
 * state or start the first load. The WebViewClient keeps mCurrentUrl and mPageUrl current;
 * handleOverrideUrlLoading passes payment and app schemes to outside apps, and the JavaScript
 * bridge "Android" lets the page read the auth value, close the screen or report an order. On
 * back, the current URL picks a result code that is sent as a broadcast.
 */
package com.lanrenia.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5站内支付
 */

public class WebPayFragment extends BaseBackFragment {

    /**
     * Holds the WebView built in code; onDestroy removes the WebView from it before destroying it.
     */
    private FrameLayout mContainer;
    private WebView mWebView;
    /**
     * Written by onPageFinished and handleOverrideUrlLoading, read by onBackPressedSupport;
     * starting as empty lets contains() run before any page loads.
     */
    private String mCurrentUrl = "";
    /**
     * Set by onPageStarted but read from the JavaScript bridge, which runs off the UI thread, so
     * it is volatile.
     */
    private volatile String mPageUrl = "";
    /**
     * Holds a URL, or HTML markup when isLoadHtml is true; its host also decides whether the
     * bridge hands out the auth value.
     */
    private String mHomeUrl;
    private String mRefered;
    private String mTitle = "";
    private Boolean isLoadHtml = false;
    private TextView title;

    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameInfo;

    public static final String ARG_URL = "KEY_FRAGMENT_WEB_URL";
    public static final String ARG_TITLE = "KEY_FRAGMENT_WEB_TITLE";
    public static final String ARG_IS_LOAD_HTML = "KEY_IS_LOAD_HTML";
    public static final String PAY_ORDER_INFO = "PAY_ORDER_INFO";
    public static final String PAY_GAME_INFO = "PAY_GAME_INFO";
    public static final String PAY_REFERED = "PAY_REFERED";

    /**
     * 保存当前的状态
     */
    protected Bundle mWebViewState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default and mHomeUrl stays null.
        if (getArguments() != null) {
            mHomeUrl = getArguments().getString(ARG_URL);
            mTitle = getArguments().getString(ARG_TITLE);
            isLoadHtml = getArguments().getBoolean(ARG_IS_LOAD_HTML);
            mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_ORDER_INFO);
            mGameInfo = (GameRoleInfo) getArguments().getSerializable(PAY_GAME_INFO);
            // Defaults to "" so that fragments from the five-argument newInstance, which never
            // sets PAY_REFERED, take the no-referer path.
            mRefered = getArguments().getString(PAY_REFERED, "");
        }
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and history, hides the view and detaches it from mContainer, so
            // destroy() runs on a view with no parent.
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
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            // A new Bundle on each pause means a view recreated while this instance lives restores
            // the latest page rather than an old one.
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
        super.onResume();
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
        // Restores in this order: the state saved in onPause, then the system's saved state, and
        // only then a fresh load.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            // Four load paths, chosen by whether a Referer was given and whether mHomeUrl is a URL
            // or HTML markup.
            if (TextUtils.isEmpty(mRefered)) {
                if (!isLoadHtml) {
                    mWebView.loadUrl(mHomeUrl);
                } else {
                    // In HTML mode mHomeUrl is shown as markup, and text zoom is set to 250
                    // percent.
                    mWebView.loadData(mHomeUrl, "text/html", "UTF-8");
                    mWebView.getSettings().setTextZoom(250);
                }
            } else {
                if (!isLoadHtml) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", mRefered);
                    // The Referer header goes only with this first request, not with later
                    // navigations.
                    mWebView.loadUrl(mHomeUrl, extraHeaders);
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", mRefered);
                    // In HTML mode with a Referer, mHomeUrl is used as a URL: a small script
                    // redirects to it from a page whose base URL is the referer.
                    String html = "<script>window.location.href=\"" + mHomeUrl + "\";</script>";
                    mWebView.loadDataWithBaseURL(mRefered, html, "text/html", "utf-8", null);
                    mWebView.getSettings().setTextZoom(250);
                }
            }

            // Only a fresh load makes the view visible; the restore branches leave visibility
            // unchanged.
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_web");
    }

    @Override
    protected void initView() {
        mContainer = (FrameLayout) findViewById(RUtil.id("sdk7477_frag_web_container"));
        mWebView = new WebView(_mActivity);

        title = (TextView) findViewById(RUtil.id("sdk7477_action_bar_title"));
        // In HTML mode the title turns into a "返回" label to the right of the back button; tapping
        // it finishes the activity directly, so onBackPressedSupport and its broadcast are
        // skipped.
        if (isLoadHtml) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, RUtil.id("sdk7477_action_bar_back"));
            title.setLayoutParams(params);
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
                // Goes through the activity's back handling instead of finishing, so the back
                // logic below can run.
                _mActivity.onBackPressed();
            }
        });


        /**
         * 加入WebView
         */
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView();
    }

    /**
     * Returning false lets back proceed and leave; true means the WebView went back in its own
     * history. Success and error pages are checked first, so they report even when history
     * remains: a current URL containing "/pay/pay_success" sends 0 and returns false.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mCurrentUrl.contains("/pay/pay_success")) {
            sendPayResultBroadcast(0);
            return false;
        } else if (mCurrentUrl.contains("/pay/pay_error")) {
            sendPayResultBroadcast(1);
            return false;
        }

        if (!mWebView.canGoBack()) {
            sendPayResultBroadcast(2);
            return false;
        } else {
            mWebView.goBack();
            return true;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // Page scripts need JavaScript and DOM storage; wide viewport plus overview mode fits the
        // page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);

        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 隐藏缩放控制器
        settings.setDisplayZoomControls(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        settings.setSavePassword(false); // 禁用密码保存功能
        // Raises the minimum font size 8 points above the WebView default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);

        mWebView.setVerticalScrollbarOverlay(true);
        settings.setDefaultTextEncodingName("utf-8");// 设置字符集
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();

        // 设置下载监听
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });

        // Both clients are inner classes, so they read and write this fragment's URL fields
        // directly.
        mWebView.setWebViewClient(new mWebViewClient());
        mWebView.setWebChromeClient(new mWebChromeClient());

        // Page script reaches the InJavaScript methods as window.Android.
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");

        // Remote debugging is turned on only for debuggable builds on API 19 and up, where
        // setWebContentsDebuggingEnabled exists.
        if (Build.VERSION.SDK_INT >= 19
                && (_mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    //简单的js交互
    final class InJavaScript {
        /**
         * Gives the page the cached auth value only when the page being loaded is on mHomeUrl's
         * host; for any other host, or when mHomeUrl is null, it returns "".
         */
        @JavascriptInterface
        public String getAndroidCurrentAuth() {
            LogUtils.d("js调用Android --> getAndroidToken()");
            if (!isHomeHost(mPageUrl)) {
                return "";
            }
            return CacheHelper.getHelper().getCurrentAuth();
        }


        @JavascriptInterface
        public void runOnAndroidJavaScript(String name) {
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            // "pay_win_close" is the only name acted on; bridge calls come on a background thread,
            // so the back press is posted to the UI thread.
            if ("pay_win_close".equals(name)) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _mActivity.onBackPressed();
                    }
                });
            }
        }

        @JavascriptInterface
        public void reportCPS(String order_id) {
            // Stores the page's order id in mOrderInfo before reporting, so mOrderInfo and
            // mGameInfo must be non-null; the role level becomes a string by concatenation.
            mOrderInfo.setsPOrderID(order_id);

            LogUtils.d("js调用Android --> reportCPS()");

            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setCreateRoleTime(mGameInfo.getCreateRoleTime());
            roleInfoBean.setRoleId(mGameInfo.getGameRoleID());
            roleInfoBean.setRoleLevel(mGameInfo.getGameRoleLevel() + "");
            roleInfoBean.setRoleName(mGameInfo.getGameRoleName());
            roleInfoBean.setSid(mGameInfo.getServerID());
            roleInfoBean.setsName(mGameInfo.getServerName());
            roleInfoBean.setsStartTime(mGameInfo.getServerStartTime());
            roleInfoBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
            roleInfoBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());

            // A null game role ID is sent as "" in this argument, while roleInfoBean gets it
            // unchanged.
            AnalyAgent.onPayment(
                    CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(),
                    mOrderInfo.getsPOrderID(),
                    mOrderInfo.getProductID(),
                    mOrderInfo.getAmount() + "",
                    mOrderInfo.getCurrencyCode(),
                    mGameInfo.getGameRoleID() == null ? "" : mGameInfo.getGameRoleID(),
                    mGameInfo.getServerID(),
                    roleInfoBean
            );
        }

        @JavascriptInterface
        public void reportThirdSDK(String order_id) {
            LogUtils.d("js调用Android --> reportThirdSDK()");
            // Overwrites the order id the same way reportCPS does, then passes the whole order and
            // role objects with the flag set to true.
            mOrderInfo.setsPOrderID(order_id);
            AnalysisHelper.getInstance().onPaymentSuccess(getActivity(),
                    CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(),
                    mOrderInfo,
                    mGameInfo,
                    true);
        }
    }

    private boolean handleOverrideUrlLoading(final WebView view, final String url) {
        LogUtils.i("OverrideUrl: " + url);
        // A navigation that starts with the start URL is treated as returning to the app and goes
        // back instead of loading.
        if (url.startsWith(mHomeUrl)) {
            // 应用内跳回
            _mActivity.onBackPressed();
            return true;
        }
        // ------  对alipays:相关的scheme处理 -------

        final PayTask task = new PayTask(_mActivity);

        // The Alipay PayTask returns true when it takes over the URL; its callback loads the
        // return URL on the UI thread, since WebView calls must run there, and an empty return URL
        // loads nothing.
        if (task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel h5PayResultModel) {
                final String returnUrl = h5PayResultModel.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(returnUrl);
                        }
                    });
                }
            }
        })) {
            return true;
        }
        //如果没有拦截成功，可直接处理支付宝以外的其他请求
        if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                ToastUtil.showShort(_mActivity, "未检测到微信客户端，请检测后重试");
            }
            return true;
        }

        // Asking for the URL already current goes back instead: current ".../a" plus request
        // ".../a" calls goBack and returns true. Otherwise the target is saved now, so back
        // handling sees it before onPageFinished runs.
        if (null == mCurrentUrl) {
            mCurrentUrl = url;
        } else if (url.equals(mCurrentUrl)) {
            mWebView.goBack();
            return true;
        } else {
            mCurrentUrl = url;
        }

        // Every other non-http(s) scheme is sent to an outside app and returns true, so the
        // WebView never loads it; a missing app gets a toast for alipays:, weixin: and qq:, and
        // only a log entry for any other scheme.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException error) {
                LogUtils.e(error.getMessage());
                if (url.startsWith("alipays:")) {
                    new SDKYXException(SDKYXException.ErrorCode.ALIPAY_NOT_INSTALL).printStackTrace();
                    Toast.makeText(
                            view.getContext(),
                            "请安装支付宝客户端",
                            Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin:")) {
                    new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                    Toast.makeText(
                            view.getContext(),
                            "请安装微信客户端",
                            Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("qq:")) {
                    new SDKYXException(SDKYXException.ErrorCode.QQ_NOT_INSTALL).printStackTrace();
                    Toast.makeText(
                            view.getContext(),
                            "请安装QQ客户端",
                            Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 自定义的WebChromeClient
     */
    private class mWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logs page console output with its source and line; the return value comes from the
            // default handler.
            LogUtils.i(consoleMessage.message() + " From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String aTitle) {
            LogUtils.i("title-->" + aTitle);
            super.onReceivedTitle(view, aTitle);
        }

    }

    private class mWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageFinished-->" + url);
            // Uses the URL that finished loading, after any redirects, in place of the one
            // handleOverrideUrlLoading stored.
            mCurrentUrl = url;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads send the URL to handleOverrideUrlLoading, since different platform
            // versions call different ones.
            return handleOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set when loading starts, so the bridge checks the host of the page that is loading
            // even before it finishes.
            mPageUrl = url;
        }


    }

    private boolean isHomeHost(String url) {
        String home = mHomeUrl == null ? null : Uri.parse(mHomeUrl).getHost();
        // Compares hosts without regard to case; a null URL on either side, or a URL with no
        // parsable host, gives false.
        return home != null && url != null && home.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Sets no referer, so the fragment takes the no-Referer load path.
     */
    public static WebPayFragment newInstance(String url, String title, OrderInfo orderInfo, GameRoleInfo gameInfo, Boolean isLoadHtml) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_LOAD_HTML, isLoadHtml);
        args.putSerializable(PAY_ORDER_INFO, orderInfo);
        args.putSerializable(PAY_GAME_INFO, gameInfo);
        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The referer goes under PAY_REFERED; a non-empty value sends the Referer header, or the
     * redirect script in HTML mode.
     */
    public static WebPayFragment newInstance(String url, String title, OrderInfo orderInfo, GameRoleInfo gameInfo, String referer, Boolean isLoadHtml) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(PAY_REFERED, referer);
        args.putBoolean(ARG_IS_LOAD_HTML, isLoadHtml);
        args.putSerializable(PAY_ORDER_INFO, orderInfo);
        args.putSerializable(PAY_GAME_INFO, gameInfo);
        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Broadcasts the result under a fixed action: 0 for a pay_success page, 1 for pay_error, 2
     * when leaving with no WebView history.
     */
    private void sendPayResultBroadcast(int code) {
        Intent intent = new Intent();
        intent.setAction("com.lanrenia.pay.action");
        intent.putExtra("WAP_PAY_RESULT", code);
        _mActivity.sendBroadcast(intent);
    }
}
