/*
 * Holds a lazily created main-thread Handler and three background executors built once when the
 * class loads. Tasks on the sub and file executors run one at a time in submission order, while
 * the network executor runs up to three at once with no ordering between them. All background
 * threads are daemon threads named by NamedFactory.
 */
package com.selvalin.yjy.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 线程管理。主线程Handler，以及三个后台执行器：
 * sub（统计等杂项，单线程，按提交顺序执行）、network（网络相关任务，多线程）、file（文件和数据库读写，单线程，按提交顺序执行）。
 * 后台线程都是守护线程，不会阻止进程退出。
 */
public class ThreadManager {

    /**
     * Upper bound on concurrent network tasks; further submissions wait in the fixed pool's
     * unbounded queue.
     */
    private static final int NETWORK_POOL_SIZE = 3;

    private static Handler sMainHandler;

    private static final ExecutorService sSubExecutor = Executors.newSingleThreadExecutor(new NamedFactory("yjy-sub"));
    private static final ExecutorService sNetworkExecutor = Executors.newFixedThreadPool(NETWORK_POOL_SIZE, new NamedFactory("yjy-network"));
    private static final ExecutorService sFileExecutor = Executors.newSingleThreadExecutor(new NamedFactory("yjy-file"));

    /**
     * 主线程Looper上的Handler，post的任务在主线程执行。
     */
    public static synchronized Handler getMainThreadHandler() {
        // Created lazily under the class lock, so concurrent first calls share one Handler.
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void executeOnSubThread(Runnable runnable) {
        sSubExecutor.execute(runnable);
    }

    public static void executeOnNetWorkThread(Runnable runnable) {
        sNetworkExecutor.execute(runnable);
    }

    public static void executeOnFileThread(Runnable runnable) {
        sFileExecutor.execute(runnable);
    }

    private static class NamedFactory implements ThreadFactory {
        private final String mName;
        private final AtomicInteger mCount = new AtomicInteger(1);

        NamedFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered per factory from 1, e.g. yjy-network-1 to yjy-network-3.
            Thread t = new Thread(r, mName + "-" + mCount.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    }
}
