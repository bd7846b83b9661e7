package com.lanrenia.welfaresdk.net.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理（由 ThreadPoolProxyFactory 按需创建；池的线程在第一次 execute 时才起）
 */
public class ThreadPoolProxy {
    private final ThreadPoolExecutor executor;

    public ThreadPoolProxy(int corePoolSize, int maxPoolSize) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
