package com.lanrenia.sdk.market.startup;

import android.view.View;

/**
 * 悬浮图标点击：弹出公告
 */
class FloatIconCallback implements View.OnClickListener {
    private final FloatIconTask task;

    FloatIconCallback(FloatIconTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.manager.showNotice(task.activity);
    }
}
