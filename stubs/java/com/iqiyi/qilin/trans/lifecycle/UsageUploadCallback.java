// Stand-in for the QiLin SDK's UsageUploadCallback (result of a usage upload; the stand-in uploader sends nothing).
package com.iqiyi.qilin.trans.lifecycle;

import com.iqiyi.qilin.trans.core.UploadCallback;

public class UsageUploadCallback extends UploadCallback {

    public UsageUploadCallback(UsageTracker tracker) {
    }
}
