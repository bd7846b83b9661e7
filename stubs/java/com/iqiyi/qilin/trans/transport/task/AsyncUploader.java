// Stand-in for the QiLin SDK's AsyncUploader: uploads nothing (no network calls).
package com.iqiyi.qilin.trans.transport.task;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.core.UploadCallback;

public class AsyncUploader extends AsyncTask<Void, Void, Void> {

    public AsyncUploader(UploadCallback callback) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
