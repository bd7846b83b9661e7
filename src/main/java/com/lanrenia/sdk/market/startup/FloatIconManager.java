/*
 * Shows a floating icon over the game when server config supplies an image URL and the float_show
 * switch is on, plus a notice dialog that can disable it for the rest of the process. getInstance
 * reads floatInfo from AppConfig, and showFloat schedules a FloatIconTask that shares
 * floatIconView and imageUrl with this class.
 */
package com.lanrenia.sdk.market.startup;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrenia.sdk.market.app.popup.FloatNoticeDialog;
import com.lanrenia.sdk.market.app.floating.FloatIconView;

import org.json.JSONObject;

public class FloatIconManager {
    private static volatile FloatIconManager instance;

    public static FloatIconManager getInstance() {
        if (instance == null) {
            synchronized (FloatIconManager.class) {
                if (instance == null) {
                    instance = new FloatIconManager();
                }
            }
        }
        // Reloads on every call until imageUrl is set, so a call made before AppConfig.init stored
        // data is retried later.
        if (TextUtils.isEmpty(instance.imageUrl)) {
            instance.loadConfig();
        }
        return instance;
    }

    FloatIconView floatIconView;

    private boolean floatEnabled = false;
    private String title;
    private String content;
    String imageUrl;

    private FloatIconManager() {
        // Private constructor
    }

    private void loadConfig() {
        JSONObject json = AppConfig.getInstance().getJsonObject("floatInfo");
        try {
            title = json.getString("float_title");
            content = json.getString("float_content");
            imageUrl = json.getString("float_image");
        } catch (Exception e) {
            e.printStackTrace();
            title = "";
            content = "";
        }
        // When floatInfo or float_image is missing, imageUrl stays unset and the icon is disabled.
        floatEnabled = !TextUtils.isEmpty(imageUrl) && AppConfig.getInstance().getSwitch("float_show");
    }

    private FloatNoticeDialog noticeDialog;

    private void dismissNotice() {
        if (noticeDialog == null) {
            return;
        }
        noticeDialog.dismiss();
        noticeDialog = null;
    }

    final void showNotice(Activity activity) {
        noticeDialog = new FloatNoticeDialog(activity, title, content, new FloatNoticeDialog.OnNoticeListener() {
            @Override
            public void onNoMoreShow() {
                dismissNotice();
                removeFloatIcon();
                // Set after removeFloatIcon, because that method returns early once the flag is
                // false.
                floatEnabled = false;
            }
        });
        noticeDialog.show();
    }

    public void removeFloatIcon() {
        if (!floatEnabled) {
            return;
        }
        if (floatIconView == null) {
            return;
        }
        floatIconView.removeFloat();
        // Cleared so the next showFloat builds a new view instead of reshowing the removed one.
        floatIconView = null;
    }

    public void showFloat(Activity activity) {
        if (!floatEnabled) {
            return;
        }
        // Runs one second later on the Looper of the calling thread, which new Handler() requires
        // to exist.
        new Handler().postDelayed(new FloatIconTask(this, activity), 1000);
    }

    public void hideFloatIcon() {
        if (!floatEnabled) {
            return;
        }
        if (floatIconView == null) {
            return;
        }
        // The view is kept, so the next FloatIconTask calls show on it rather than creating a new
        // one.
        floatIconView.hide();
    }
}
