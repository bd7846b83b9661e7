/*
 * Shows a newly issued account and password, saves a screenshot of that screen to the device's
 * pictures, then enters the game on a button tap or automatically after a countdown. onCreate
 * reads the credentials from the arguments and starts a background thread that, after a short
 * delay, checks storage permission and asks for it only when no earlier request time is stored or
 * that time is over a day old. Every branch of that thread ends in saveUserPicture. A successful
 * save starts the shared Timer, whose task counts down on the UI thread and runs the same login
 * steps as onClick; a failed save shows a tip instead.
 */
package com.lanrenia.sdk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ScreenShotUtil;
import com.lanrenia.sdk.util.StorageUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.permission.PermissionActivity;
import com.lanrenia.sdk.util.permission.PermissionCallback;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片保存的账号密码
 */
public class SaveAccountFragment extends BaseBackFragment implements View.OnClickListener {
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String AUTH = "auth";
	public static final String UID = "uid";
	/**
	 * One Timer drives the countdown; it is cancelled on entry and in onDestroy, and a cancelled
	 * Timer cannot schedule again.
	 */
	Timer timer = new Timer();
	private TextView mTip;
	private Button bLogin;
	private TextView tAccount;
	private TextView tPassword;
	private String mAccount = "";
	private String mPassword = "";
	private String mAuth = "";
	private String mUid = "";
	private int countdown = 5;
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bLogin.setText("进入游戏" + "(" + countdown + "s)");
					// Each tick shows the current value and then decrements it: ticks at 0, 1, 2,
					// 3 and 4 seconds show 5s down to 1s, and the fifth tick drops countdown to 0,
					// so entry comes about 4 seconds after a save.
					countdown--;
					// At zero the timer is cancelled first so no later tick repeats the login;
					// then a LoginResult is built from the stored auth, uid and account, the login
					// is reported, the game is entered, the activity finishes and all SDK
					// fragments close.
					if (countdown == 0) {
						timer.cancel();
						LoginResult result = new LoginResult();
						result.setAuth(mAuth);
						result.setUid(mUid);
						result.setUsername(mAccount);
						AnalysisHelper.getInstance().onAccountLogin(_mActivity, result.getUid(), result.getUsername());
						AccountHelper.getInstance().entryGame(_mActivity, result);
						if (getActivity() != null) {
							getActivity().finish();//结束activity
						}
						SDKYX.getInstance().closeAllFragment();// 全部fragment都关闭
					}
				}
			});
		}
	};

	/**
	 * Credentials travel as fragment arguments under the four key constants and are read back in
	 * onCreate.
	 */
	public static SaveAccountFragment newInstance(String account, String password, String auth, String uid) {

		Bundle args = new Bundle();
		args.putString(ACCOUNT, account);
		args.putString(PASSWORD, password);
		args.putString(AUTH, auth);
		args.putString(UID, uid);
		SaveAccountFragment fragment = new SaveAccountFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return RUtil.layout("sdk7477_frag_login_get_account");
	}

	@Override
	protected void initView() {
		tAccount = (TextView) findViewById(RUtil.id("sdk7477_get_account_account"));
		tPassword = (TextView) findViewById(RUtil.id("sdk7477_get_account_password"));
		tAccount.setText(mAccount);
		tPassword.setText(mPassword);

		mTip = (TextView) findViewById(RUtil.id("sdk7477_get_account_tip"));
		bLogin = (Button) findViewById(RUtil.id("sdk7477_get_account_login"));
		bLogin.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressedSupport() {
		// Returning true consumes back presses, so this screen cannot be left by back and is only
		// left by entering the game.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == RUtil.id("sdk7477_get_account_login")) {
			// Cancelling first stops a running countdown from entering the game a second time.
			timer.cancel();
			LoginResult result = new LoginResult();
			result.setAuth(mAuth);
			result.setUid(mUid);
			result.setUsername(mAccount);
			AnalysisHelper.getInstance().onAccountLogin(_mActivity, result.getUid(), result.getUsername());
			AccountHelper.getInstance().entryGame(_mActivity, result);
			if (getActivity() != null) {
				getActivity().finish();//结束activity
			}
			SDKYX.getInstance().closeAllFragment();// 全部fragment都关闭
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Missing or null values fall back to empty strings, so the text views and LoginResult
			// get no null from here.
			mAccount = getArguments().getString(ACCOUNT, "");
			mPassword = getArguments().getString(PASSWORD, "");
			mAuth = getArguments().getString(AUTH, "");
			mUid = getArguments().getString(UID, "");
		}
		// The background thread waits 600 ms before checking permission; the screenshot itself is
		// taken later, inside saveUserPicture.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					LogUtils.e(e.getMessage());
				}
				if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// The default of -1 means no earlier request time is stored, which always
					// allows a request; otherwise a request is shown only once more than
					// NEXT_PERMISSIOM_REQUEST_DELAY_TIME has passed.
					long policy_request_time = SPUtil.get(_mActivity, "policy_request_time", -1L);
					long currentTimeMillis = System.currentTimeMillis();
					boolean isShow = false;
					if (policy_request_time != -1L) {
						if (currentTimeMillis - policy_request_time > NEXT_PERMISSIOM_REQUEST_DELAY_TIME) {
							isShow = true;
						}
					} else {
						isShow = true;
					}
					if (isShow) {
						String[] permissions = {
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE
						};
						// Granted, rejected or rationale, each callback still tries to save, so
						// whether the countdown starts depends on the save result rather than on
						// the permission answer.
						PermissionActivity.request(
								_mActivity.getApplicationContext(),
								permissions,
								"存储权限使用说明",
								"用于储存帐号信息，保存活动进度等功能",
								new PermissionCallback() {
									@Override
									public void onPermissionGranted() {
										saveUserPicture();
									}

									@Override
									public void onPermissonReject(String[] permissons) {
										saveUserPicture();
									}

									@Override
									public void shouldShowRational(String[] permissions, boolean interrupted) {
										saveUserPicture();
									}
								},
								false);
					} else {
						// When no new request is made, the save is posted to the UI thread because
						// it reads views and may update the tip.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								saveUserPicture();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							saveUserPicture();
						}
					});
				}
			}

		}).start();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private static final int REQUEST_PERMISSION_CODE = 0x0F;
	/**
	 * 1 × 60 × 60 × 24 × 1000 = 86,400,000 ms, one day.
	 */
	private static final long NEXT_PERMISSIOM_REQUEST_DELAY_TIME = 1 * 60 * 60 * 24 * 1000;

	private void saveUserPicture() {
		try {
			// The bitmap of this fragment's content view, with the shown account and password, is
			// written to the app's pictures; only a true result starts the countdown, at once and
			// then every 1000 ms.
			boolean b = StorageUtil.saveImage2AppPictures(_mActivity, ScreenShotUtil.getViewBitmap(getContentView()));
			if (b) {
				ToastUtil.showShort(_mActivity, "图片保存成功");
				timer.schedule(timerTask, 0, 1000);
			} else {
				mTip.setText("权限获取失败，图片无法保存，请手动记录账号后进入游戏");
			}

		} catch (Exception e) {
			// Exceptions from capturing, saving or scheduling are only logged, and no countdown
			// starts.
			LogUtils.e(e.getMessage());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only results for REQUEST_PERMISSION_CODE are handled; each listed permission that was
		// denied, or that is WRITE_EXTERNAL_STORAGE, triggers its own save attempt.
		if (requestCode == REQUEST_PERMISSION_CODE) {
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED || permissions[i].equals(Manifest.permission
						.WRITE_EXTERNAL_STORAGE)) {
					saveUserPicture();
				}
			}
		}
	}
}
