package com.lantero.installer.observer;

/**
 * 下载进度观察者，type 见 DownloaderApi.notifyObserver
 */
public interface DownloadObserver {
    void onSuccess(int type, String info);

    void onProgress(int type, String info);

    void onFailed(int type, String info);
}
