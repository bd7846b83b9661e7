package com.lantero.installer.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lantero.installer.api.util.SPUtil;
import com.lantero.installer.subject.DownloaderApi;
import com.lanrenia.sdk.helper.DownloaderHelper;
import com.lanrenia.sdk.net.OkHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装器模块（DownloaderHelper 反射 getInstance 取得）：用 SDK 的 OkHttp client 把 APK 下载到
 * 应用外部文件目录下的 filePath 子目录，主线程通知观察者 165 进度 / 161 完成 / 166 失败，
 * 路径存为 "file_url"；install 交给 DownloaderHelper.install。
 */
public class ApkDownloader extends DownloaderApi {
    private static final ApkDownloader INSTANCE = new ApkDownloader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private File file;

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    @Override
    public void download(Context context, String url, String filePath) {
        this.context = context;
        File dir = context.getExternalFilesDir(filePath);
        if (dir == null) {
            dir = new File(context.getFilesDir(), filePath);
        }
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        final File target = new File(dir, name != null && name.endsWith(".apk") ? name : "update.apk");
        final Context app = context.getApplicationContext();
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.getOkHttpClient(app).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(166, "下载失败，请重新下载");
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    post(166, "下载失败，请重新下载");
                    return;
                }
                long total = body.contentLength(), done = 0;
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            post(165, percent + "%");
                        }
                    }
                } catch (IOException e) {
                    post(166, "下载失败，请重新下载");
                    return;
                }
                file = target;
                SPUtil.save(app, "file_url", target.getAbsolutePath());
                post(161, "下载完成");
            }
        });
    }

    private void post(final int type, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserver(type, info);
            }
        });
    }

    @Override
    public void install() {
        if (file != null) {
            DownloaderHelper.install(context, file);
        }
    }
}
