/*
 * Hosts the SDK's screens in one activity: onCreate picks a root fragment by matching the
 * inherited mTargetFragmentTag against known fragment tags and loads it into the
 * sdk7477_fragment_container view. Most branches only choose the fragment, building its arguments
 * from the launching intent's extras, and then share the single loadRootFragment call at the end.
 * The pay and anti-addiction branches load their own fragment and return early, while the
 * red-packet and reward branches hand the activity to that fragment's openFragment and return.
 * Permission results are passed on to the SDKYX singleton.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.Fragmentation;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.sdk.ui.login_child.PhoneLoginFragment;
import com.lanrenia.sdk.ui.login_child.RegisterLoginFragment;
import com.lanrenia.sdk.ui.pay.PayFragment;
import com.lanrenia.sdk.ui.pay.WechatH5PayFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.ui.personal.account.SetPwdFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftBagFragment;
import com.lanrenia.sdk.ui.personal.notice.NoticeFragment;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.ui.reward.RewardFragment;
import com.lanrenia.sdk.ui.reward.RewardListFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class SDKActivity extends BaseFragmentActivity {
	private static final String TAG = SDKActivity.class.getSimpleName();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("onCreate: ");
		setContentView(RUtil.layout("sdk7477_activity_sdk7477"));

		// Makes the status bar translucent once the content view is set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// The Fragmentation library is configured before any fragment is loaded below, with the
		// bubble stack-view mode and debug off.
		Fragmentation.builder()
				// 设置 栈视图 模式
				.stackViewMode(Fragmentation.BUBBLE)
				.debug(false)
				.install();

		SupportFragment fragment;
		int fragmentContainerId;

		// Branches are tested in order and the first matching tag wins; some compare against a
		// class's simple name as well as its TAG constant.
		if (RegisterLoginFragment.TAG.equals(mTargetFragmentTag)
				|| RegisterLoginFragment.class.getSimpleName().equals(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = RegisterLoginFragment.newInstance();
		} else if (AccountLoginFragment.TAG.equals(mTargetFragmentTag) || AccountLoginFragment.TAG.equals
				(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = AccountLoginFragment.newInstance();
		} else if (PhoneLoginFragment.TAG.equals(mTargetFragmentTag)
				|| PhoneLoginFragment.TAG.equals(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = PhoneLoginFragment.newInstance();
		} else if (PersonalCenterFragment.TAG.equals(mTargetFragmentTag)
				|| PersonalCenterFragment.TAG.equals(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = PersonalCenterFragment.newInstance();
		} else if ("PayFragment".equals(mTargetFragmentTag)) {
			// Without extras both role and order info stay null and are passed to PayFragment as
			// null.
			Bundle b = getIntent().getExtras();
			GameRoleInfo gameRoleInfo = null;
			OrderInfo orderInfo = null;
			if (b != null) {
				gameRoleInfo = (GameRoleInfo) b.getSerializable("ARG_GAMEROLEINFO");
				orderInfo = (OrderInfo) b.getSerializable("ARG_ORDERINFO");
			}
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			PayFragment payFragment = PayFragment.newInstance(gameRoleInfo, orderInfo, 0, "");
			loadRootFragment(fragmentContainerId, payFragment);
			return;
		} else if (WebFragment.TAG.equals(mTargetFragmentTag)) {//Web 链接
			// Without extras the URL and title stay empty strings and the flags fall back to false
			// and 0; with extras, an absent key yields null from getString instead of the empty
			// default.
			Bundle b = getIntent().getExtras();
			String url = "";
			String title = "";
			OrderInfo info = null;
			GameRoleInfo gameInfo = null;
			Boolean isLoadHtml = false;
			int type = 0;
			if (b != null) {
				url = b.getString("KEY_FRAGMENT_WEB_URL");
				title = b.getString("KEY_FRAGMENT_WEB_TITLE");
				info = (OrderInfo) b.getSerializable("PAY_ORDER_INFO");
				gameInfo = (GameRoleInfo) b.getSerializable("PAY_GAME_INFO");
				isLoadHtml = b.getBoolean("KEY_IS_LOAD_HTML", false);
				type = b.getInt("BULLETIN_TYPE", 0);
			}
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = WebFragment.newInstance(url, title, info, gameInfo, isLoadHtml, type);
		} else if (GiftBagFragment.TAG.equals(mTargetFragmentTag)) {//礼包
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = GiftBagFragment.newInstance();
		} else if (NoticeFragment.TAG.equals(mTargetFragmentTag)) {//公告
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = NoticeFragment.newInstance();
		} else if ("AutoLoginFragment".equals(mTargetFragmentTag) || AutoLoginFragment.class.getSimpleName().equals
				(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = AutoLoginFragment.newInstance();
		} else if ("InitFragment".equals(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = InitFragment.newInstance();
		} else if (SetPwdFragment.TAG.equals(mTargetFragmentTag)) {
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = SetPwdFragment.newInstance();
		} else if ("WechatH5PayFragment".equals(mTargetFragmentTag)) {
			Bundle b = getIntent().getExtras();
			// With no extras at all the activity returns here before any fragment is loaded.
			if (b == null) return;
			String url = b.getString("KEY_PAY_URL"); //h5支付链接
			String referer = b.getString("PAY_REFERRER"); //h5referer请求
			String amount = b.getString("PAY_H5_AMOUNT"); //订单金额
			String orderId = b.getString("PAY_H5_ORDERID"); //订单号
			OrderInfo orderInfo = (OrderInfo) b.getSerializable("PAY_ORDER_INFO");
			GameRoleInfo gameRoleInfo = (GameRoleInfo) b.getSerializable("PAY_GAME_INFO");
			// getInt gives 0 when the recharge type key is missing.
			int type = b.getInt("PAY_H5_RECHARGE_TYPE");
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = WechatH5PayFragment.newInstance(url, referer, amount, orderId, orderInfo, gameRoleInfo, type);
		} else if (RealNameFragment.TAG.equals(mTargetFragmentTag)) {//实名认证
			// These lookups read the intent directly; each absent extra yields null, or false for
			// isforce.
			String type = getIntent().getStringExtra("type");
			boolean isforce = getIntent().getBooleanExtra("isforce", false);
			GameRoleInfo gameRoleInfo = (GameRoleInfo) getIntent().getSerializableExtra("GAME_INFO");
			OrderInfo orderInfo = (OrderInfo) getIntent().getSerializableExtra("ORDER_INFO");
			String account = getIntent().getStringExtra("ACCOUNT");
			String password = getIntent().getStringExtra("PASSWORD");
			LoginResult result = (LoginResult) getIntent().getSerializableExtra("LOGIN_RESULT");
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = RealNameFragment.newInstance(type, isforce, result, gameRoleInfo, orderInfo, account, password);
		} else if (TeenagerFragmet.TAG.equals(mTargetFragmentTag)) {//防沉迷
			String type = getIntent().getStringExtra("type");
			LoginResult result = (LoginResult) getIntent().getSerializableExtra("LOGIN_RESULT");
			String account = getIntent().getStringExtra("ACCOUNT");
			String password = getIntent().getStringExtra("PASSWORD");
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = TeenagerFragmet.newInstance(type, result, account, password);
            // Loads its fragment and returns instead of falling through, with the same effect as
            // the shared call at the end.
            loadRootFragment(fragmentContainerId, fragment);
            return;
		} else if (AASFragment.TAG.equals(mTargetFragmentTag)) {
			String type = "";
			Bundle b = getIntent().getExtras();
			if (b != null) {
				// An extras bundle without ASS_TYPE gives null here, not the empty default.
				type = b.getString("ASS_TYPE");
			}
			fragmentContainerId = RUtil.id("sdk7477_fragment_container");
			fragment = AASFragment.newInstance(type);
		} else if (RedPacketPublishFrag.TAG.equals(mTargetFragmentTag)) {//发布红包
			// These four screens are opened by their own openFragment helpers with this activity,
			// so no container id or root fragment is chosen here.
			RedPacketPublishFrag.openFragment(this);
			return;
		} else if (RedPacketFragment.TAG.equals(mTargetFragmentTag)) {//红包
			RedPacketFragment.openFragment(this);
			return;
		} else if (RewardFragment.TAG.equals(mTargetFragmentTag)) {//打赏
			RewardFragment.openFragment(this);
			return;
		} else if (RewardListFragment.TAG.equals(mTargetFragmentTag)) {//打赏列表
			RewardListFragment.openFragment(this);
			return;
		} else {
			// An unknown or null tag returns with the container left empty.
			return;
		}
		// Reached only by branches that assigned both fragment and fragmentContainerId.
		loadRootFragment(fragmentContainerId, fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
			grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The base handling runs first; the same request code, permissions and results are then
		// forwarded to SDKYX.
		SDKYX.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


}
