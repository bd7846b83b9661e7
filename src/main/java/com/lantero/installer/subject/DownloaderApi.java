/*
 * Abstract download-and-install subject that keeps a list of observers and dispatches
 * notifications to them by numeric code; subclasses implement download and install.
 */
package com.lantero.installer.subject;

import android.content.Context;

import com.lantero.installer.observer.DownloadObserver;

import java.util.Vector;

public abstract class DownloaderApi {

    // tag
    protected static final String TAG = "DownloaderApi";

    /**
     * Vector makes add and remove synchronized; the same observer can be added twice and is then
     * notified twice.
     */
    private Vector<DownloadObserver> oVector = new Vector<DownloadObserver>();

    public void addObserver(DownloadObserver observer) {
        this.oVector.add(observer);
    }

    public void removeObserver(DownloadObserver observer) {
        this.oVector.remove(observer);
    }

    public void removeAllObserver() {
        this.oVector.removeAllElements();
    }

    // 161: success, 164/165: progress, 166: failure
    public void notifyObserver(int notifyType, String info) {
        // Codes other than the four handled ones are ignored; an observer that adds or removes
        // observers during this loop causes a ConcurrentModificationException from the fail-fast
        // iterator.
        for (DownloadObserver observer : oVector) {
            if (notifyType == 161) {
                observer.onSuccess(notifyType, info);
            } else if (notifyType == 164 || notifyType == 165) {
                observer.onProgress(notifyType, info);
            } else if (notifyType == 166) {
                observer.onFailed(notifyType, info);
            }
        }
    }

    public abstract void download(Context context, String url, String filePath);

    /**
     * 安装文件
     */
    public abstract void install();
}
