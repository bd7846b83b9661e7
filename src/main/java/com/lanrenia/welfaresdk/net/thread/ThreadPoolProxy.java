package com.lanrenia.welfaresdk.net.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理，池在第一次 execute 时创建
 */
public class ThreadPoolProxy {
    private final int corePoolSize;
    private final int maxPoolSize;
    private ThreadPoolExecutor executor;

    public ThreadPoolProxy(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }

    private synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return executor;
    }

    public void execute(Runnable task) {
        getExecutor().execute(task);
    }
}
