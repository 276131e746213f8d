/*
 * Runs tasks on a fixed-size thread pool owned by each instance. Delayed tasks run either on the
 * main thread through a Handler or on one lazily created scheduler thread shared by all instances.
 */
package com.rensavex.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度: 线程池执行任务, 以及延时任务
 */
public class TaskScheduler {

    private static ScheduledExecutorService delayExecutor;

    private final ThreadPoolExecutor executor;

    /**
     * @param poolSize         线程数
     * @param keepAliveSeconds 空闲线程保留的秒数
     */
    public TaskScheduler(int poolSize, int keepAliveSeconds) {
        // Core and maximum size are both poolSize and the queue is unbounded, so there are never
        // more than poolSize threads, and extra tasks wait in FIFO order.
        executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even core threads exit after keepAliveSeconds of idleness; allowCoreThreadTimeOut
        // throws IllegalArgumentException when keepAliveSeconds is not above zero.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * 按提交顺序在线程池中执行任务
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * 延时执行任务
     *
     * @param delayMs    延时毫秒数
     * @param onUiThread 是否在主线程执行
     */
    public static void schedule(Runnable task, long delayMs, boolean onUiThread) {
        if (onUiThread) {
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
        } else {
            getDelayExecutor().schedule(task, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    private static synchronized ScheduledExecutorService getDelayExecutor() {
        if (delayExecutor == null) {
            // Created on first use under the class lock; its single thread runs all delayed
            // background tasks one after another.
            delayExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return delayExecutor;
    }
}
