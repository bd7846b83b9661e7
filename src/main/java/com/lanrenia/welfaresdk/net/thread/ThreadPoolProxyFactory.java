/*
 * Lazily builds two shared ThreadPoolProxy instances with double-checked locking on the class
 * object, so concurrent callers get one instance per field. The volatile fields let a thread that
 * skips the lock see a fully built proxy.
 */
package com.lanrenia.welfaresdk.net.thread;

public class ThreadPoolProxyFactory {
    static volatile ThreadPoolProxy mNetThreadPoolProxy;
    static volatile ThreadPoolProxy mCPSThreadPoolProxy;

    public static ThreadPoolProxy getCPSThreadPoolProxy() {
        if (mCPSThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                // The second null check stops a thread that waited for the lock from replacing a
                // proxy another thread has just created.
                if (mCPSThreadPoolProxy == null) {
                    mCPSThreadPoolProxy = new ThreadPoolProxy(5, 5);
                }
            }
        }
        return mCPSThreadPoolProxy;
    }

    /**
     * 获取普通的线程池代理对象
     */
    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        if (mNetThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (mNetThreadPoolProxy == null) {
                    mNetThreadPoolProxy = new ThreadPoolProxy(5, 8);
                }
            }
        }
        return mNetThreadPoolProxy;
    }
}
