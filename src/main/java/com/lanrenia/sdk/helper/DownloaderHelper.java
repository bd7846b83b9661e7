/*
 * Bridges to an optional installer module that is reached only by reflection, so the SDK runs
 * whether or not that module is packaged. getHelper lazily resolves the module's ApkDownloader
 * singleton through isDownloadMoudleExist. When lookup fails, it substitutes a DownloaderApi that
 * only logs. save and get forward to the module's SPUtil in the same reflective way and swallow
 * failures. install launches the system package installer for an APK file.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lantero.installer.subject.DownloaderApi;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.File;

public class DownloaderHelper {

    /**
     * Cached after the first lookup; later getHelper calls reuse it without reflection.
     */
    private static DownloaderApi api;

    public static void install(Context context, File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri =  FileProvider.getUriForFile(context, "com.com.lantero.installer.fileprovider",file);
        } else {
            uri =  Uri.fromFile(file);
        }

        // The APK MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    public static DownloaderApi getHelper(){
        if (api==null){
            DownloaderHelper.isDownloadMoudleExist();
        }
        return api;
    }
    /**
     * Returns true when the class and its static getInstance resolve. Any reflection failure, such
     * as a missing class, missing method or failed cast, lands in the catch block, which installs
     * the fallback and returns false.
     */
    public static boolean isDownloadMoudleExist(){
        try{

            Class mClass = Class.forName("com.lantero.installer.api.ApkDownloader");
            // invoke(null) works because getInstance is static.
            DownloaderHelper.api = (DownloaderApi) mClass.getDeclaredMethod("getInstance").invoke(null);
            return true;
        } catch (Exception e) {
            LogUtils.i("强制更新模块不存在！err: \n" + e.getMessage());
            // Fallback that only logs when the update module is missing
            api = new DownloaderApi() {
                @Override
                public void download(Context context, String url,String md5) {
                    LogUtils.i("强制更新模块不存在！");
                }

                @Override
                public void install() {
                    LogUtils.i("强制更新模块不存在！");
                }
            };
            return false;
        }
    }

    public static void save(Context context, String apkIdKey, String value) {
        try {
            Class mClass = Class.forName("com.lantero.installer.api.util.SPUtil");
            mClass.getDeclaredMethod("save", Context.class, String.class, String.class).invoke(null, context, apkIdKey, value);
        } catch (Exception e) {
            LogUtils.i("SPUtil不存在！err: \n" + e.getMessage());
        }
    }
    /**
     * Returns null on any failure, so callers must handle a null value as well as a missing key.
     */
    public static String get(Context context, String saveKey) {
        try {
            Class mClass = Class.forName("com.lantero.installer.api.util.SPUtil");
            String val = (String) mClass.getDeclaredMethod("get", Context.class, String.class).invoke(null, context, saveKey);
            return val;
        } catch (Exception e) {
            LogUtils.i("SPUtil不存在！err: \n" + e.getMessage());
            return null;
        }
    }

}
