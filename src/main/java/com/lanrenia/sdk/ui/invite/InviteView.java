/*
 * Bottom-aligned dialog that shows the user's invite code, a QR image and a share link, and
 * accepts another user's invite code. initView wires the buttons and requests the code data. On
 * success that data is stored in CacheHelper, which calls update(4) on this registered observer,
 * and update copies the code, QR URL and share URL into fields and loads the QR image on a
 * background thread. The copy, share and QR buttons check those fields, so before update(4) they
 * show toasts instead. Tapping the invite-info text opens InviteInfoView, whose own dismiss later
 * opens a new InviteView.
 */
package com.lanrenia.sdk.ui.invite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.TposHelper;
import com.lanrenia.sdk.net.bean.InviteCodeBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.share.ShareCallback;
import com.lanrenia.sdk.share.ShareRequestBody;
import com.lanrenia.sdk.share.TposShareResponse;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class InviteView extends YxkjBaseDialog implements Observer {
  private TextView codeTv;
  private ImageView qrImgIv;
  private ImageView showQrIv;
  private ImageView shareIv;
  private ImageView copyLink;
  private EditText inviteCodeEt;
  private Button inviteBtn;
  private TextView inviteInfoTv;
  /**
   * Both URLs are filled only by update(4) and stay null until then, which the click handlers
   * treat as unavailable.
   */
  private String qrImgUrl;
  private String share_url;

  public InviteView(Context context) {
    super(context);
    CacheHelper.getHelper().addObserver(this);
  }

  private void initData() {
    initInviteInfo();
  }

  private void initInviteInfo() {
    HttpHelper.getInstance()
        .getInviteCode(getContext(), new HttpCallback<InviteCodeBean>() {
          @Override public void onSuccess(InviteCodeBean response) {
            CacheHelper.getHelper().setInviteCodeInfo(response);
          }

          // Failure is ignored, so the code, QR and link fields stay empty and the buttons keep
          // showing their unavailable toasts.
          @Override public void onFailure(String message) {
          }
        });
  }

  /**
   * Sends the entered code with surrounding spaces trimmed; the outcome is reported only as a
   * toast and changes no field.
   */
  private void invite() {
    HttpHelper.getInstance().invite(getContext(), inviteCodeEt.getText().toString().trim(),
        new HttpCallback<String>() {
          @Override public void onSuccess(String response) {
            LogUtils.i(response);
            showToast("邀请成功");
          }

          @Override public void onFailure(String message) {
            LogUtils.e(message);
            showToast(message);
          }
        });
  }

  private void shareToWx() {
    // Sharing is allowed only once a QR URL has arrived, although the request body carries just
    // share type 0 and not the URL itself.
    if (!TextUtils.isEmpty(qrImgUrl)) {
      ShareRequestBody shareRequestBody = new ShareRequestBody();
      shareRequestBody.setShareType(0);
      TposHelper.getInstance()
          .share(TposHelper.Type.WECHAT, shareRequestBody, new ShareCallback() {
            @Override public void onShareCancel(BaseResponse response) {
              showToast("分享取消");
            }

            @Override public void onShareError(BaseResponse response) {
              showToast("分享错误");
            }

            @Override public void onShareSuccess(TposShareResponse response) {
              showToast("分享成功");
            }
          });
    } else {
      showToast("微信分享功能暂未开启");
    }
  }

  @Override protected String bindLayout() {
    return "sdk7477_frag_invite";
  }

  @Override public void dismiss() {
    // Unregistering keeps later cache updates from touching this dialog's views after it closes.
    CacheHelper.getHelper().removeObserver(this);
    super.dismiss();
  }

  @Override protected void initView() {
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.BOTTOM;
    getWindow().setAttributes(layoutParams);
    codeTv = findViewById(RUtil.id("invite_code_tv"));
    showQrIv = findViewById(RUtil.id("show_qr_img_iv"));
    qrImgIv = findViewById(RUtil.id("qr_img_iv"));
    shareIv = findViewById(RUtil.id("share_to_wechat_iv"));
    copyLink = findViewById(RUtil.id("copy_link_tv"));
    inviteCodeEt = findViewById(RUtil.id("invite_code_et"));
    inviteBtn = findViewById(RUtil.id("invite_code_btn"));
    inviteInfoTv = findViewById(RUtil.id("invite_info_tv"));

    inviteInfoTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The new InviteInfoView is shown before this one is dismissed; this dismiss only removes
        // the observer and opens nothing.
        new InviteInfoView(getContext()).show();
        InviteView.this.dismiss();
      }
    });

    inviteBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        invite();
      }
    });

    copyLink.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (TextUtils.isEmpty(share_url)) {
          showToast("暂无链接");
        } else {
          ClipboardUtil.put(getContext(), share_url);
          showToast("复制成功");
        }
      }
    });

    shareIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareToWx();
      }
    });
    showQrIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Only makes the image view visible; the drawable is loaded separately in update, so the
        // view may be blank until that load finishes.
        if (!TextUtils.isEmpty(qrImgUrl)) {
          qrImgIv.setVisibility(
              View.VISIBLE);
        } else {
          showToast("暂无二维码链接");
        }
      }
    });

    initData();
  }

  @Override public void update(final int type) {
    // 4: 邀请码信息已更新
    if (type == 4) {
      // The cache is read on the notifying thread, and the result is applied to the views on the
      // UI thread.
      final InviteCodeBean info = CacheHelper.getHelper().getInviteCodeInfo();
      runOnUiThread(new Runnable() {
        @Override public void run() {
          codeTv.setText(info.user_code);
          qrImgUrl = info.qr_code_url;
          share_url = info.share_url;
          if (!TextUtils.isEmpty(qrImgUrl)) {
            // The image is fetched on a new thread because Android forbids network access on the
            // main thread.
            new Thread(new Runnable() {
              @Override public void run() {
                try {
                  // The URL goes through SdkServerInterceptor.rewrite before it is opened.
                  URL url = new URL(SdkServerInterceptor.rewrite(qrImgUrl));
                  InputStream is = (InputStream) url.getContent();
                  final Drawable qrDrawable = Drawable.createFromStream(is, "src");
                  is.close();
                  // The drawable is posted back to the UI thread because views may only be changed
                  // there.
                  runOnUiThread(new Runnable() {
                    @Override public void run() {
                      qrImgIv.setBackground(qrDrawable);
                    }
                  });
                } catch (IOException e) {
                  // On an IOException the error is only logged, and the QR view keeps no image.
                  LogUtils.e(e.getMessage());
                }
              }
            }).start();
          }
        }
      });
    }
  }
}
