/*
 * Shows a dialog that cannot be cancelled, built from the cached UpdateBean, and drives a
 * download-then-install flow through DownloaderHelper. The constructor registers the dialog as a
 * DownloadObserver and dismiss unregisters it. Between those, onFailed, onProgress and onSuccess
 * store the reported type in status, and the download button's click handler branches on status to
 * start a download, toast progress, or install. status starts at -1 before anything has run, and
 * initView sets it to 167 when the path saved under "file_url" names an existing file, so the
 * first click installs that file.
 */
package com.lanrenia.sdk.ui.installer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantero.installer.observer.DownloadObserver;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.DownloaderHelper;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;

import java.io.File;

public class InstallerView extends YxkjBaseDialog implements DownloadObserver, View.OnClickListener {

  private static final String TAG = "InstallerView";
  private TextView publishTimeTv;
  private TextView fileSizeTv;
  private TextView updateInfoTv;
  private TextView exitTv;
  private TextView downloadTv;
  private TextView titleTv;
  private ImageView closeIv;
  private UpdateBean updateBean;
  /**
   * Holds -1 before any download, 167 when a saved file was found, or else the last type passed to
   * an observer callback; onClick reads it to choose its action.
   */
  private int status = -1;
  /**
   * Replaced by each onProgress string and appended to the toast text of the 164 and 165 branches.
   */
  private String percent = "正在下载中，请耐心等候，当前进度为：0%";

  public InstallerView(Context context) {
    super(context);
    // initView reads fields of this bean without a null check, so the cache must already hold an
    // update when the dialog is built.
    updateBean = CacheHelper.getHelper().getUpdateBean();
    DownloaderHelper.getHelper().addObserver(this);
  }

  @Override protected String bindLayout() {
    return "sdk7477_dialog_installer";
  }

  @Override public void dismiss() {
    super.dismiss();
    DownloaderHelper.getHelper().removeObserver(this);
  }

  @Override protected void initView() {
    titleTv = findViewById(RUtil.id("sdk_7477_head_title"));
    titleTv.setText(RUtil.string("sdk7477_update_title_tv"));
    closeIv = findViewById(RUtil.id("sdk_7477_head_close"));
    closeIv.setVisibility(View.GONE);
    closeIv.setVisibility(View.GONE);
    // With the close icon hidden and cancelling disabled, the dialog can only be left through the
    // exit button, which calls Util.exitApp.
    setCancelable(false);

    publishTimeTv = findViewById(RUtil.id("publish_time_tv"));
    publishTimeTv.setText("发布日期：" + TimeUtil.transformDate(updateBean.update_time));
    fileSizeTv = findViewById(RUtil.id("file_size_tv"));
    fileSizeTv.setText("大小：" + updateBean.size);
    updateInfoTv = findViewById(RUtil.id("update_info_tv"));
    updateInfoTv.setText(updateBean.content);
    exitTv = findViewById(RUtil.id("exit_tv"));
    downloadTv = findViewById(RUtil.id("download_tv"));
    downloadTv.setOnClickListener(this);
    exitTv.setOnClickListener(this);

    // The saved path must be non-empty before a File is built from it, and the file must still
    // exist on disk.
    if (!TextUtils.isEmpty(DownloaderHelper.get(getContext(), "file_url")) && new File(
        DownloaderHelper.get(getContext(), "file_url")).exists()) {
      //已有下载好的安装包
      status = 167;
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == RUtil.id("exit_tv")) {
      Util.exitApp(getContext());
    } else if (id == RUtil.id("download_tv")) {
      String msg;
      // For a first download, the button is greyed and made unclickable, update_time is saved
      // under "publish_time", and an "apk" download starts; onProgress makes the button clickable
      // again.
      if (status == -1) {
        downloadTv.setBackground(
            getContext().getResources().getDrawable(RUtil.drawable("sdk7477_installer_btn_bg_unable")));
        downloadTv.setClickable(false);
        SPUtil.save(getContext(), "publish_time", updateBean.update_time);
        DownloaderHelper.getHelper()
            .download(getContext(), updateBean.url, "apk");
        msg = "正在执行安装";
      } else {
        // 161 calls the helper's install() with no argument, 167 installs the file at the saved
        // path, 166 repeats the first-download start, and any other code does nothing.
        switch (status) {
          case 161:
            msg = "";
            DownloaderHelper.getHelper().install();
            break;
          case 164:
            msg = "下载任务暂停，当前进度为：" + percent;
            break;
          case 165:
            msg = "正在下载中，请耐心等候，当前进度为：" + percent;
            break;
          case 166:
            msg = "";
            downloadTv.setBackground(
                getContext().getResources().getDrawable(RUtil.drawable("sdk7477_installer_btn_bg_unable")));
            downloadTv.setClickable(false);
            DownloaderHelper.getHelper()
                .download(getContext(), updateBean.url, "apk");
            break;
          case 167:
            msg = "";
            DownloaderHelper.install(getContext(),
                new File(DownloaderHelper.get(getContext(), "file_url")));
            break;
          default:
            msg = "";
            break;
        }
      }
      // Branches that set an empty message show no toast.
      if (!TextUtils.isEmpty(msg)) {
        showToast(msg);
      }
    }
  }

  /**
   * Restores the normal background and a retry label; the next click follows whichever type is
   * stored here.
   */
  @Override public void onFailed(int type, String msg) {
    Log.d(TAG, "onFailed() called with: type = [" + type + "], msg = [" + msg + "]");
    showToast(msg);
    status = type;
    downloadTv.setBackground(
        getContext().getResources().getDrawable(RUtil.drawable("sdk7477_installer_btn_bg")));
    downloadTv.setText("重新下载");
  }

  @Override public void onProgress(int type, String progress) {
    Log.d(TAG, "onProgress() called with: type = [" + type + "], progress = [" + progress + "]");
    status = type;
    // Clicks were disabled when the download started, so this is what lets later taps reach the
    // progress toasts.
    downloadTv.setClickable(true);
    percent = progress;
  }

  @Override public void onSuccess(int type, String msg) {
    Log.d(TAG, "onSuccess() called with: type = [" + type + "], msg = [" + msg + "]");
    showToast(msg);
    status = type;
    downloadTv.setBackground(
        getContext().getResources().getDrawable(RUtil.drawable("sdk7477_installer_btn_bg")));
    // Relabels the button for installing; the next click runs the branch for the type stored here.
    downloadTv.setText("立即安装");
  }
}
