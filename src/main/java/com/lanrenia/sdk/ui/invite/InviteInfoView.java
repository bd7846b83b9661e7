/*
 * Bottom-aligned dialog that lists the user's invite records. initView sizes the window, sets up
 * the title bar and requests the records from HttpHelper. The success callback only stores the
 * list in CacheHelper, and the list reaches the screen through update(6), which this dialog
 * receives because its constructor registered it as a CacheHelper observer. dismiss unregisters it
 * and opens a new InviteView, so leaving by any path that reaches dismiss returns to the invite
 * screen.
 */
package com.lanrenia.sdk.ui.invite;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.InviteInfoAdapter;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;

public class InviteInfoView extends YxkjBaseDialog implements Observer {
  private TextView mTitle;
  private ImageView mIvBack;
  private ImageView mIvClose;

  private ListView inviteInfoLv;
  private TextView noInfoTv;

  public InviteInfoView(Context context) {
    super(context);
    CacheHelper.getHelper().addObserver(this);
  }

  /**
   * Nothing is written to the cache on failure, so neither the list nor the empty-state text
   * changes; only a toast is shown.
   */
  private void getInviteInfo() {
    HttpHelper.getInstance()
        .getInviteInfo(getContext(), new HttpCallback<List<InviteInfo>>() {
          @Override public void onSuccess(List<InviteInfo> response) {
            LogUtils.i("获取用户邀请信息成功");
            CacheHelper.getHelper().setInviteInfo(response);
          }

          @Override public void onFailure(String message) {
            LogUtils.e(message);
            showToast(message);
          }
        });
  }

  protected int getTitle() {
    return RUtil.string("sdk7477_invite_info_title");
  }

  /**
   * The close icon is hidden and the back arrow is routed to onBackPressed, so the arrow and the
   * system back key take the same path.
   */
  protected void initTitleBar() {
    mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
    mTitle.getPaint().setFakeBoldText(true);
    mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
    mIvClose.setVisibility(View.GONE);
    mIvBack = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
    mIvBack.setVisibility(View.VISIBLE);
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    setTitleText(getTitle());
  }

  private void setTitleText(@StringRes int resId) {
    // mTitle is assigned only in initTitleBar, so calls made before that are skipped.
    if (mTitle != null) {
      mTitle.setText(resId);
    }
  }

  @Override protected String bindLayout() {
    return "sdk7477_frag_invite_user_detail";
  }

  @Override public void dismiss() {
    // The observer is removed first so later cache updates no longer reach this closing dialog,
    // and the InviteView is shown before this window is dismissed.
    CacheHelper.getHelper().removeObserver(this);
    InviteView inviteView = new InviteView(getContext());
    inviteView.show();
    super.dismiss();
  }

  @Override protected void initView() {
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // The height is a fixed 700 dp converted to pixels whatever the list length, and the window is
    // anchored to the bottom edge.
    layoutParams.height = (int) ViewUtils.dip2px(getContext(), 700f);
    layoutParams.gravity = Gravity.BOTTOM;
    getWindow().setAttributes(layoutParams);
    initTitleBar();
    noInfoTv = findViewById(RUtil.id("no_invite_info_tv"));
    inviteInfoLv = findViewById(RUtil.id("invite_info_lv"));
    // The request is sent after the list and empty-state views are looked up, because update
    // dereferences both.
    getInviteInfo();
  }

  @Override public void onBackPressed() {
    super.onBackPressed(); // cancel() already dismisses: a second dismiss() opened a second InviteView
  }

  /**
   * View changes are posted to the UI thread, and only type 6 is handled; other cache events are
   * ignored.
   */
  @Override public void update(final int type) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // 6: 邀请信息已更新
        if (type == 6) {
          List<InviteInfo> list = CacheHelper.getHelper().getInviteInfo();
          // A null or empty list shows the no-info text instead, and each update builds a fresh
          // adapter rather than reusing the old one.
          if (list != null && list.size() > 0) {
            inviteInfoLv.setVisibility(
                View.VISIBLE);
            noInfoTv.setVisibility(
                View.GONE);
            InviteInfoAdapter adapter = new InviteInfoAdapter(getContext(), list);
            inviteInfoLv.setAdapter(adapter);
          } else {
            inviteInfoLv.setVisibility(
                View.GONE);
            noInfoTv.setVisibility(
                View.VISIBLE);
          }
        }
      }
    });
  }
}
