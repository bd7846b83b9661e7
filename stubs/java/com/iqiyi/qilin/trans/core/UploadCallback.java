// Stand-in for the QiLin SDK's UploadCallback (result of a log upload; the stand-in uploader sends nothing).
package com.iqiyi.qilin.trans.core;

public class UploadCallback {
}
