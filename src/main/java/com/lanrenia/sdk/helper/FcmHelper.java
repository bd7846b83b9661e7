/*
 * Runs a background thread that polls a registered rule every delayTime ms, 10 s by default, and
 * fires the rule's limitAction once it reports time over. Callers register a rule and then call
 * startTimeFcm, which casts it to TimeLimitRule. The thread ends when the rule closes, is removed,
 * or stop() is called. Both stop() and removeRule clear the thread's rule reference so the loop
 * exits at its next check. Only one thread is ever created per helper.
 */
package com.lanrenia.sdk.helper;

import android.os.Looper;

public class FcmHelper {
    private static volatile FcmHelper helper;

    public static FcmHelper getHelper(){
        if (helper==null){
            synchronized (FcmHelper.class){
                if (helper==null){
                    helper = new FcmHelper();
                }

            }
        }
        return helper;
    }
    private Rule rule;
    public void registerRule(Rule rule){
        this.rule = rule;
    }
    /**
     * The argument only guards against null; the registered rule is cleared whichever rule is
     * passed.
     */
    public void removeRule(Rule rule){
        if (rule!=null){
            if (timeCheckingThread!=null)
                timeCheckingThread.rule = null;
            this.rule = null;
        }
    }

    /**
     * The running thread reads this field before each sleep, so a change applies from its next
     * wait.
     */
    public void setDelayTime(long delayTime){
        this.delayTime = delayTime;
    }

    public interface TimeLimitRule extends Rule{


        /**已经超时了，立即执行*/
        boolean timeOver();

    }
    public interface Rule{

        boolean isOpen();

        void limitAction();

    }

    /**
     * 1000*10 = 10,000 ms between checks.
     */
    private long delayTime = 1000*10;

    private TimeCheckingThread timeCheckingThread;
    /**开始到结束就会停止*/
    public class TimeCheckingThread extends Thread {

        /**
         * Volatile so that clearing it from another thread is seen by the polling loop.
         */
        private volatile TimeLimitRule rule;
        private volatile boolean is_stop;
        public TimeCheckingThread(TimeLimitRule rule) {
            this.is_stop = false;
            this.rule = rule;
        }

        @Override
         public void run() {

             while (rule != null && rule.isOpen() && !is_stop){

                 if (rule.timeOver()){

                     // The worker thread gets its own message loop so limitAction can use
                     // Handler-based APIs. Looper.loop blocks until that looper quits, so the
                     // break runs only afterwards.
                     Looper.prepare();
                     rule.limitAction();
                     Looper.loop();
                     break;
                 }else{
                     try {
                         // An interrupt is only printed and the loop continues, so interrupting
                         // does not stop the thread.
                         Thread.sleep(delayTime);
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                 }

             }

         }
        /**
         * Only sets the flag. A sleeping thread notices it after the current sleep ends, up to
         * delayTime later.
         */
        public void stopThread(){
            is_stop = true;
        }

     }
    public void startTimeFcm() {
        if (timeCheckingThread==null){
            // If no rule is registered, null is passed and the thread exits at once because its
            // loop condition fails. timeCheckingThread is never reset, so later calls do nothing.
            timeCheckingThread = new TimeCheckingThread((TimeLimitRule) rule);
            timeCheckingThread.start();
        }
    }

    public void stop() {
        try {
            if (rule!=null){
                if (timeCheckingThread!=null) {
                    timeCheckingThread.stopThread();
                    // The rule reference is cleared as well as the flag, so the loop also ends on
                    // its rule != null check.
                    timeCheckingThread.rule = null;
                }
                rule = null;
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }
}
