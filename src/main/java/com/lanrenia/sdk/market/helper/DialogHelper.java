/*
 * Shows the SDK's gating dialogs (intercept, privacy consent and update) and tells the caller
 * through `EventCallback` when it may continue. It reads switches and init values from
 * `CacheHelper`, so `activityInit` should have completed first, or every switch reads false. The
 * privacy flow runs in one of two modes set by the `privacy_forever_show` channel switch:
 * agreement remembered only in memory, or agreement persisted through `SPUtil`. Both modes send
 * the `"startUpGame"` report through `CPSFirstDayAgent`, using its `startUpGameIsPush` flag to
 * mark it as sent.
 */
package com.lanrenia.sdk.market.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lantero.common.EventCallback;
import com.lanrenia.sdk.market.app.dialog.InterceptDialog;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.app.dialog.UpdateDialog;
import com.lanrenia.sdk.market.core.CPSFirstDayAgent;
import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.util.SPUtil;
import com.lanrenia.sdk.market.util.Util;

public class DialogHelper {

    /**
     * Volatile for the double-checked locking in `getInstance`.
     */
    private static volatile DialogHelper helper;
    /**
     * Kept in memory only, so in the always-show mode the dialog appears again after a process
     * restart.
     */
    private boolean isShowPrivacy = false;

    public static DialogHelper getInstance() {
        if (helper == null) {
            synchronized (DialogHelper.class) {
                if (helper == null) {
                    helper = new DialogHelper();
                }
            }
        }
        return helper;
    }

    public void showIntercept(Activity activity, String reason) {
        new InterceptDialog(activity, reason).show();
    }

    public void showPrivacy(Activity activity, EventCallback callback) {
        // In this mode agreement is remembered only for the current process; the stored preference
        // is neither read nor written.
        if (CacheHelper.getInstance().getChannelSwitch("privacy_forever_show")) { // 永久每次打开都提示
            if (isShowPrivacy) {
                Log.i("IMixSDK","showPrivacy: 0");
                callback.onSuccess();
                return;
            }
            Log.i("IMixSDK","showPrivacy: 1");
            PrivacyDialog privacyDialog = new PrivacyDialog(activity, MixSDKConfig.getApp_init_info("privacy_link"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag check keeps this branch from sending the startup report again once
                    // it has been marked as sent.
                    if (!CPSFirstDayAgent.getInstance().startUpGameIsPush) {
                        CPSFirstDayAgent.getInstance().startUpGameIsPush = true;
                        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, "startUpGame");
                    }
                    isShowPrivacy = true;
                    callback.onSuccess();
                }
            });
            privacyDialog.show();
        } else { // 仅第一次提示,第一次同意后不再提示
            Log.i("IMixSDK","showPrivacy: 2");
            // The dialog appears only when the `privacy_link` switch is on and no agreement has
            // been stored. The `return` defers the caller's success until the user clicks.
            if (CacheHelper.getInstance().getChannelSwitch("privacy_link") && !SPUtil.get(activity, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
                Log.i("IMixSDK","showPrivacy: 3");
                PrivacyDialog privacyDialog = new PrivacyDialog(activity, MixSDKConfig.getApp_init_info("privacy_link"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other branches, this click handler sends the report without
                        // first checking the flag.
                        CPSFirstDayAgent.getInstance().startUpGameIsPush = true;
                        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, "startUpGame");
                        SPUtil.save(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                        callback.onSuccess();
                    }
                });
                privacyDialog.show();
                return;
            }
            // Reached when the privacy switch is off or agreement is already stored; agreement is
            // still recorded and the startup report sent if not yet flagged.
            Log.i("IMixSDK","showPrivacy: 4");
            if (!CPSFirstDayAgent.getInstance().startUpGameIsPush) {
                CPSFirstDayAgent.getInstance().startUpGameIsPush = true;
                CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, "startUpGame");
            }
            SPUtil.save(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
            callback.onSuccess();
        }
    }

    public void showUpdate(Activity activity, EventCallback callback) {
        String newVersion = CacheHelper.getInstance().getAppInitInfo("gameVersionName");
        Log.i("IMixSDK", "newVersion: " + newVersion);
        // `getAppInitInfo` returns `""` when init data is missing, so an unloaded config skips the
        // update check.
        if (TextUtils.isEmpty(newVersion) || !CacheHelper.getInstance().getChannelSwitch("update_show")) {
            callback.onSuccess();
            return;
        }
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            String version = info.versionName;
            Log.i("IMixSDK", "version: " + version);
            // A positive result from `Util.compareVersions` shows the update dialog. Its click
            // calls `onFailed`, so the caller is never told to proceed on this path.
            if (Util.compareVersions(newVersion, version) > 0) {
                new UpdateDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onFailed();
                    }
                }).show();
                return;
            }
        } catch (Exception e) {
            // Any failure in the package lookup or comparison falls through to `onSuccess`,
            // letting the game continue.
            e.printStackTrace();
        }
        callback.onSuccess();
    }

}
