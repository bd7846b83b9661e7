/*
 * Manages the floating button and its info dialog, using the `floatInfo` object and `float_show`
 * switch from `CacheHelper`'s init data. `getInstance` reloads title, content and icon URL
 * whenever the icon URL is still empty, which picks up the data once `activityInit` has filled it.
 * `showSwitch` gates every public operation. Choosing "no more show" in the dialog dismisses the
 * dialog, destroys the view and turns the switch off. Because the icon URL is already set at that
 * point, `getInstance` does not reload it and the switch stays off for the rest of the process.
 */
package com.lanrenia.sdk.market.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lanrenia.sdk.market.app.dialog.FloatDialog;
import com.lanrenia.sdk.market.app.view.FloatView;

import org.json.JSONObject;

public class FloatHelper {

    private static volatile FloatHelper helper;
    private FloatView floatView;
    private FloatDialog floatDialog;
    private String floatTitle, floatContent, floatIconUrl;
    private boolean showSwitch = false;

    private FloatHelper() {
    }

    public static FloatHelper getInstance() {
        if (helper == null) {
            synchronized (FloatHelper.class) {
                if (helper == null) {
                    helper = new FloatHelper();
                }
            }
        }
        // Runs on every access, not only on creation, so a helper created before the init data
        // arrived can still load the float info later.
        if (TextUtils.isEmpty(helper.floatIconUrl)) {
            helper.initInfo();
        }
        return helper;
    }

    private void initInfo() {
        JSONObject jsonObject = CacheHelper.getInstance().getAppInfoJSONObject("floatInfo");
        try {
            // When init data is absent, `jsonObject` is null and the first `getString` throws; the
            // catch then blanks title and content and leaves the icon URL unset.
            floatTitle = jsonObject.getString("float_title");
            floatContent = jsonObject.getString("float_content");
            floatIconUrl = jsonObject.getString("float_image");
        } catch (Exception e) {
            e.printStackTrace();
            floatTitle = "";
            floatContent = "";
        }
        // Both an icon URL and the server's `float_show` switch are required for anything to
        // appear.
        showSwitch = !TextUtils.isEmpty(floatIconUrl) && CacheHelper.getInstance().getChannelSwitch("float_show");
    }

    private void showFloatDialog(Activity activity) {
        floatDialog = new FloatDialog(activity, floatTitle, floatContent, new FloatDialog.OnFloatNoMoreShowListener() {
            @Override
            public void floatNoMoreShow() {
                // `showSwitch` is cleared only after `destroyFloat`, which returns early when the
                // switch is already false.
                destroyFloatDialog();
                destroyFloat();
                showSwitch = false;
            }
        });
        floatDialog.show();
    }

    private void destroyFloatDialog() {
        Dialog dialog = floatDialog;
        if (null == dialog) {
            return;
        }
        dialog.dismiss();
        // Cleared so that a later `showFloatDialog` builds a fresh dialog.
        floatDialog = null;
    }

    public void destroyFloat() {
        if (!showSwitch) {
            return;
        }
        if (null == floatView) {
            return;
        }
        floatView.destroy();
        // Nulled so the next `showFloat` creates a new view rather than reusing the destroyed one.
        floatView = null;
    }

    public void hideFloat() {
        if (!showSwitch) {
            return;
        }
        if (null == floatView) {
            return;
        }
        floatView.hide();
    }

    public void showFloat(Activity activity) {
        if (!showSwitch) {
            return;
        }
        // `new Handler()` binds to the calling thread's `Looper` and runs the body after 1000 ms.
        // The view is created on the first run and only re-shown on later runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == floatView) {
                    floatView = new FloatView(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFloatDialog(activity);
                        }
                    });
                } else {
                    floatView.show();
                }
                if (!TextUtils.isEmpty(floatIconUrl)) {
                    // Values that do not start with `http`, such as a protocol-relative
                    // `//host/path`, get an `"https:"` prefix; the icon is reapplied on every
                    // show.
                    floatView.setFloatIcon(floatIconUrl.startsWith("http") ? floatIconUrl : ("https:" + floatIconUrl));
                }
            }
        }, 1000);
    }

}
