/*
 * Builds and sends the SDK's HTTP requests over one shared OkHttp client. getCommonParams supplies
 * app, device and login fields, and the caller's own map is merged over them. For encrypted calls
 * the merged map becomes JSON, is AES-encrypted with the first 16 characters of the stored app
 * key, and is then URL-encoded. GET calls put that ciphertext in the query as data next to appid,
 * while sendPost wraps appid and data in a JSON body. Every call is enqueued, so results arrive
 * later through the given OkHttp Callback.
 */
package com.lanrenia.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtil {
    /**
     * Written inside the synchronized block and read outside it; volatile lets the double-checked
     * locking in getInstance publish a fully built object.
     */
    private volatile static OkHttpUtil INSTANCE = null;
    private static OkHttpClient okHttpClient;

    private OkHttpUtil() {
    }
    public static OkHttpUtil getInstance(){
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (INSTANCE == null){
            synchronized (OkHttpUtil.class){
                if (INSTANCE ==null){
                    INSTANCE = new OkHttpUtil();
                }
            }
        }
        return INSTANCE;
    }

    public static synchronized OkHttpClient getOkHttpClient(Context context) {
        // The first caller builds the client and everyone shares it; later contexts are ignored.
        // Its response cache of 10 * 1024 * 1024 = 10,485,760 bytes lives in "http" under that
        // first context's cache directory (no cache when that context is null). Every request
        // gets the client through here, so it exists before the first one.
        if (okHttpClient == null) {
            //创建OkHttpClient.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //sdk.server 设置时改发到该地址.
            builder.addInterceptor(new SdkServerInterceptor());
            //设置日志拦截器.
            builder.addInterceptor(new LogInterceptor());
            // getBitmapFromUrl passes null, so if it reaches here first, the shared client is
            // built without a response cache for every later request.
            if (context != null) {
                //设置缓存路径.
                File cache = new File(context.getCacheDir().getAbsolutePath(), "http");
                //设置缓存大小.
                builder.cache(new Cache(cache, 10 * 1024 * 1024));
            }
            //设置网络请求超时时间.
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            // Connect, read and write each time out after 20 seconds, so one call can take longer
            // than 20 seconds in total; OkHttp may also retry a failed connection before reporting
            // onFailure.
            builder.retryOnConnectionFailure(true);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Builds a new map on each call. ts is the current time in whole seconds, e.g. 1234567 ms
     * gives "1234". uid and username are added only when user info is cached: uid is skipped when
     * empty, and username falls back to the current login account when the stored name is empty.
     * token and auth both carry the same current auth value.
     */
    private Map<String, Object> getCommonParams(Context mContext) {
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("appid", SPUtil.get(mContext, "7477_appid", ""));
        customParams.put("ts", "" + System.currentTimeMillis() / 1000);
        customParams.put("platform", "android");
        customParams.put("version", "117");// sdk版本号
        customParams.put("sdk_version_name", "1.1.8");
        customParams.put("channel", AnalysisHelper.getInstance().getChannelID(mContext));
        customParams.put("oaid", SPUtil.get(mContext, "DEVICE_OAID", ""));
        if(CacheHelper.getHelper().getmUserInfo()!=null){
            if(!TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUid())){
                customParams.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
            }
            String username= "";
            if(!TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUsername())){
                username= CacheHelper.getHelper().getmUserInfo().getUsername();
            }else{
               username= CacheHelper.getHelper().getCurrentLoginAccount();
            }
            customParams.put("username", username);
        }
        customParams.put("token", CacheHelper.getHelper().getCurrentAuth());
        customParams.put("auth", CacheHelper.getHelper().getCurrentAuth());
        return customParams;
    }

    private Headers getHeader() {
        Map<String, String> hash = new HashMap<>();
        //可以根据需求是否设置公共的头字段
        hash.put("", "");
        return Headers.of(hash);
    }

    /**
     * Needs a stored key of at least 16 characters; a shorter one makes substring throw
     * StringIndexOutOfBoundsException before any request is built.
     */
    private String getAesKey(Context context){
        String key = SPUtil.get(context, "7477_appkey", "");
        return key.substring(0, 16);
    }
    /**
     * Plain GET with no added parameters or encryption, and its callback runs on an OkHttp
     * background thread.
     */
    public void getBitmapFromUrl(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        getOkHttpClient(null).newCall(request).enqueue(callback);
        LogUtils.d("getBitmapFromUrl url--> " + url);
    }


    /**
     * Result has the form url?appid=...&data=..., where data is the URL-encoded AES ciphertext of
     * the merged parameters as JSON. A '?' is always appended, so url is expected to carry no
     * query of its own.
     */
    public String getGetUrl(Context mContext, String url, Map<String, Object> customParams) {
        Map<String, Object> params = getCommonParams(mContext);
        // The caller's map is put over the common one afterwards, so any of these keys the caller
        // supplies replaces the common value.
        if(customParams.containsKey("uid")){
            params.remove("uid");
        }
        if(customParams.containsKey("token")){
            params.remove("token");
        }
        if(customParams.containsKey("username")){
            params.remove("username");
        }
        if(customParams.containsKey("auth")){
            params.remove("auth");
        }

        // imei is filled from the device only when the caller gives none or an empty one; a
        // non-String imei value makes this cast throw ClassCastException.
        if(customParams.containsKey("imei")&&!TextUtils.isEmpty((String)customParams.get("imei"))){

        }else{
            params.put("imei", DeviceUtil.getDeviceId(mContext));
        }
        if(customParams.containsKey("device")&&!TextUtils.isEmpty((String)customParams.get("device"))){

        }else{
            params.put("device", SPUtil.get(mContext, "UNIQUEID",DeviceUtil.getAndroidUniqueID(mContext)));
        }
        params.putAll(customParams);

        String jsonString = new Gson().toJson(params);

        String aes = URLUtil.urlEncode(CryptAES.AES_Encrypt(getAesKey(mContext), jsonString));
        url = url + "?" + "appid=" + SPUtil.get(mContext, "7477_appid") +
                "&data=" + aes;
        LogUtils.i("Http request info:" + "\n" + "AES-->" + aes + "\n" + "url-->" + url);
        return url;
    }

    /**
     * With needEncode false, the params go into the query as plain key=value pairs: no encryption,
     * no URL encoding and no common params.
     */
    public String getGetUrl(boolean needEncode, Context mContext, String url, Map<String, Object> params) {
        if(needEncode){
            return getGetUrl(mContext,url,params);
        }else{
            final StringBuffer sb = new StringBuffer();
            if(params != null) {

                // "/a" with {k:v} gives "/a?k=v", and "/a?x=1" gives "/a?x=1&k=v". A non-null
                // empty map still adds a lone "?" or "&".
                if(!url.contains("?")){
                    sb.append("?");
                }else{
                    sb.append("&");
                }

                Iterator<String> it = params.keySet().iterator();
                while(it.hasNext()) {
                    final String key = (String) it.next();
                    // Values must be Strings or null; null becomes an empty value, and other types
                    // throw ClassCastException.
                    final String value = params.get(key)!=null?(String)params.get(key):"";
                    sb.append(key).append("=").append(value);
                    if(it.hasNext()) {
                        sb.append("&");
                    }
                }
            }
            LogUtils.i("params - >" + sb.toString());
            return url + sb.toString();
        }
    }
    /**
     * 使用异步get方法获取服务器数据
     */
    public void sendGet(Context mContext, String url, Map<String, Object> params, Callback callback) {
        url = getGetUrl(mContext, url, params);
        Request request = new Request.Builder()
                .url(url)
                .build();
        getOkHttpClient(mContext).newCall(request).enqueue(callback);
    }
    /**
     * 使用异步get方法获取服务器数据 --不加密
     */
    public void sendGetWithoutEncrypt(Context mContext, String url, Map<String, Object> params, Callback callback) {

        url = getGetUrl(false,mContext, url, params);
        Request request = new Request.Builder()
                .url(url)
                .build();
        getOkHttpClient(mContext).newCall(request).enqueue(callback);
    }

    /**
     * Merges like getGetUrl, but without the imei and device defaults. The body is JSON {appid,
     * data}, and data is URL-encoded even though it travels inside JSON.
     */
    public void sendPost(Context mContext, String url, Map<String, Object> customParams, Callback callback) {
        Map<String, Object> params = getCommonParams(mContext);
        if(customParams.containsKey("uid")){
            params.remove("uid");
        }
        if(customParams.containsKey("token")){
            params.remove("token");
        }
        if(customParams.containsKey("username")){
            params.remove("username");
        }
        params.putAll(customParams);
        String jsonString = new Gson().toJson(params);
        String aes = CryptAES.AES_Encrypt(getAesKey(mContext), jsonString);
        Map<String, String> sendParam = new HashMap<>();
        sendParam.put("appid", SPUtil.get(mContext, "7477_appid", ""));
        sendParam.put("data", URLUtil.urlEncode(aes));

        RequestBody body = RequestBody.create(JSON, new Gson().toJson(sendParam));
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        getOkHttpClient(mContext).newCall(request).enqueue(callback);
    }

}
