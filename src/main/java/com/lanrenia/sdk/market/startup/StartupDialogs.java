/*
 * Runs two startup gates before the game continues, each ending in an EventCallback. show handles
 * privacy consent: with privacy_forever_show on, it asks once per process; otherwise it asks only
 * while the privacy_link switch is on and no agreement is saved in preferences. Every success path
 * records agreement and makes sure startUpGame has been reported through CoreManager. showUpdate
 * compares the server's gameVersionName with the installed version and can block with an update
 * dialog.
 */
package com.lanrenia.sdk.market.startup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lantero.common.EventCallback;
import com.lanrenia.sdk.market.app.popup.PrivacyAgreementDialog;
import com.lanrenia.sdk.market.app.popup.UpdateDialog2;
import com.lanrenia.sdk.market.core.CoreManager;
import com.lanrenia.sdk.market.api.MixSdk;
import com.lanrenia.sdk.market.util2.SpHelper;
import com.lanrenia.sdk.market.util2.CommonUtils;

public class StartupDialogs {
    private static volatile StartupDialogs instance;

    public static StartupDialogs getInstance() {
        if (instance == null) {
            synchronized (StartupDialogs.class) {
                if (instance == null) {
                    instance = new StartupDialogs();
                }
            }
        }
        return instance;
    }

    /**
     * Kept in memory only, so in forever-show mode the dialog appears again after a process
     * restart.
     */
    private boolean privacyAccepted = false;

    public void show(Activity activity, EventCallback callback) {
        if (AppConfig.getInstance().getSwitch("privacy_forever_show")) {
            // 每次拉起渠道都弹隐私政策
            if (privacyAccepted) {
                Log.i("IMixSDK", "showPrivacy: 0");
                callback.onSuccess();
                return;
            }
            Log.i("IMixSDK", "showPrivacy: 1");
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity, MixSdk.getConfigValue("privacy_link"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // startUpReported is shared CoreManager state; it is checked so this
                            // path does not send the event again once it has been reported.
                            if (!CoreManager.getInstance().startUpReported) {
                                CoreManager.getInstance().startUpReported = true;
                                CoreManager.getInstance().reportEvent(activity, "startUpGame");
                            }
                            privacyAccepted = true;
                            callback.onSuccess();
                        }
                    });
            dialog.show();
        } else {
            Log.i("IMixSDK", "showPrivacy: 2");
            // Here privacy_link is read as a channel switch, while the dialog's link comes from
            // MixSdk.getConfigValue under the same key.
            if (AppConfig.getInstance().getSwitch("privacy_link") && !SpHelper.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
                Log.i("IMixSDK", "showPrivacy: 3");
                PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity, MixSdk.getConfigValue("privacy_link"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the other paths, this one reports without checking
                                // startUpReported.
                                CoreManager.getInstance().startUpReported = true;
                                CoreManager.getInstance().reportEvent(activity, "startUpGame");
                                // Persisted, so later launches skip the dialog and take the branch
                                // below.
                                SpHelper.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                                callback.onSuccess();
                            }
                        });
                dialog.show();
            } else {
                Log.i("IMixSDK", "showPrivacy: 4");
                if (!CoreManager.getInstance().startUpReported) {
                    CoreManager.getInstance().startUpReported = true;
                    CoreManager.getInstance().reportEvent(activity, "startUpGame");
                }
                // Stored even when no dialog was shown, so turning the switch on later still skips
                // the dialog for this install.
                SpHelper.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                callback.onSuccess();
            }
        }
    }

    public void showUpdate(Activity activity, EventCallback callback) {
        // This is "" before init has stored data, which skips the check and succeeds.
        String newVersion = AppConfig.getInstance().getDataString("gameVersionName");
        Log.i("IMixSDK", "newVersion: " + newVersion);
        if (!TextUtils.isEmpty(newVersion) && AppConfig.getInstance().getSwitch("update_show")) {
            try {
                String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                Log.i("IMixSDK", "version: " + version);
                // Only a positive result from CommonUtils.compareVersions shows the dialog; its
                // click reports onFailed, and onSuccess is never called on this path.
                if (CommonUtils.compareVersions(newVersion, version) > 0) {
                    UpdateDialog2 dialog = new UpdateDialog2(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onFailed();
                        }
                    });
                    dialog.show();
                    return;
                }
                callback.onSuccess();
                return;
            } catch (Exception e) {
                // Errors such as a failed package lookup fall through to onSuccess below.
                e.printStackTrace();
            }

        }
        callback.onSuccess();
    }
}
