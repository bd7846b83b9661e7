/*
 * A delayed job posted by FloatIconManager.showFloat that creates the floating view on its first
 * run or reshows it, then loads the icon image.
 */
package com.lanrenia.sdk.market.startup;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrenia.sdk.market.app.floating.FloatIconView;

class FloatIconTask implements Runnable {
    final FloatIconManager manager;
    final Activity activity;

    FloatIconTask(FloatIconManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (manager.floatIconView == null) {
            manager.floatIconView = new FloatIconView(activity, new FloatIconCallback(this));
        } else {
            manager.floatIconView.show();
        }
        if (!TextUtils.isEmpty(manager.imageUrl)) {
            // Values that do not start with http, such as a path beginning with //, get https:
            // prepended.
            manager.floatIconView.setFloatIcon(
                    manager.imageUrl.startsWith("http") ? manager.imageUrl : "https:" + manager.imageUrl
            );
        }
    }
}
