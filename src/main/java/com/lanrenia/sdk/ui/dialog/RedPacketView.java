/*
 * Red-packet offer dialog that shows the coin amount and counts down from 00:05:00 in hour, minute
 * and second fields. A runnable on the main looper ticks once a second, borrowing from the larger
 * units when seconds reach zero, and stops by not reposting itself at 00:00:00. Either button
 * forwards the click to the caller's listener and then dismisses, and dismiss cancels any pending
 * tick.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;

/**
 * 红包显示界面
 */

public class RedPacketView extends YxkjBaseDialog implements View.OnClickListener {

    private View.OnClickListener clickListener;
    private final String coin;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;

    private final int countDown = 5;
    /**
     * Remaining time, starting at 0 h 5 min 0 s and changed only by the runnable.
     */
    private int hour = 0;
    private int minute = 5;
    private int second = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Borrowing example: at 00:05:00 the second is 0, so the minute drops to 4 and the
            // second becomes 59. That shows 04:59, with the minute field updated too.
            if (second > 0) {
                second--;
            } else {
                if (minute > 0) {
                    minute--;
                    second = 59;
                } else {
                    if (hour > 0) {
                        hour--;
                        minute = 59;
                        second = 59;
                        tv_hour.setText(getTimeText(hour));
                    } else {
                        // At 00:00:00 it returns without reposting, which ends the countdown.
                        return;
                    }
                }
                tv_minute.setText(getTimeText(minute));
            }
            tv_second.setText(getTimeText(second));
            // Reschedules itself, so exactly one tick is pending while the countdown runs.
            handler.postDelayed(runnable, 1000L);
        }
    };

    /**
     * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String getTimeText(int value) {
        return String.valueOf(value).length() == 1 ? "0" + value : String.valueOf(value);
    }

    public RedPacketView(Context context, String coin, View.OnClickListener onClickListener) {
        super(context);
        this.clickListener = onClickListener;
        this.coin = coin;
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_red_packet";
    }

    @Override
    public void dismiss() {
        // Removing the pending tick keeps the runnable from updating views or rescheduling after
        // the dialog closes.
        handler.removeCallbacks(runnable);
        super.dismiss();
    }

    @Override
    protected void initView() {
        setCancelable(false);

        TextView tv_amount = findViewById(RUtil.id("red_packet_amount"));
        tv_amount.setText(coin);

        tv_hour = findViewById(RUtil.id("red_packet_hour"));
        tv_hour.setText(getTimeText(hour));

        tv_minute = findViewById(RUtil.id("red_packet_minute"));
        tv_minute.setText(getTimeText(minute));

        tv_second = findViewById(RUtil.id("red_packet_second"));
        tv_second.setText(getTimeText(second));

        findViewById(RUtil.id("red_packet_btn")).setOnClickListener(this);
        findViewById(RUtil.id("red_packet_give_up")).setOnClickListener(this);

        // The first tick comes one second after setup, so the initial 05:00 stays visible for a
        // full second.
        handler.postDelayed(runnable, 1000L);

    }

    @Override
    public void onClick(View view) {
        // The listener may be null. The dialog still dismisses whichever button was pressed.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        dismiss();
    }

}
