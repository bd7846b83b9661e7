/*
 * Runs a caller's task on the normal shared pool, optionally after a sleep, and hands the outcome
 * to compare on the main thread through a Handler. A null result or a thrown exception is reported
 * as failure. The task, delay and result live on the instance, so setDelay must be called before
 * dispose.
 */
package com.lanrenia.welfaresdk.net.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 简单模拟RxJava实现网络请求与回调
 */
public class ThreadTool<P> {
    private P result;
    private RxRunnable<P> runs;
    private int delay = 0;
    static final int SUCCESS = 1;

    /**
     * The value goes straight to Thread.sleep, so it is in milliseconds; 0 means no wait.
     */
    public ThreadTool<P> setDelay(int million) {
        delay = million;
        return this;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUCCESS) {
                runs.compare(result, true);
            } else {
                runs.compare(result, false);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * 执行耗时操作，及执行完成后执行操作
     */
    public void dispose(RxRunnable<P> run) {
        this.runs = run;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                    // The result is stored in the field before the message is sent because
                    // handleMessage reads it from there.
                    result = runs.run();
                    Message message = new Message();
                    if (result != null) {
                        message.what = SUCCESS;
                    } else {
                        message.what = 0;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        });
    }


    public interface RxRunnable<P> {
        /**
         * 耗时操作
         */
        P run();


        /**
         * 操作完成的执行
         */
        void compare(P t, boolean success);
    }

}
