/*
 * Gives the SDK one lazily created TaskExecutor that forwards every Runnable to a single
 * TaskScheduler, built with arguments 1 and 1 on first use.
 */
package com.rensavex.core.helper;

import com.rensavex.common.util.TaskScheduler;

import java.util.List;

/**
 * 单例任务执行器
 *
 */
public class TaskExecutor {

    private TaskScheduler pool;
    private volatile static TaskExecutor instance;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private TaskScheduler getPool() {
        if (pool == null) {
            pool = new TaskScheduler(1, 1);
        }
        return pool;
    }

    public void execute(Runnable task) {
        getPool().execute(task);
    }

    public void executeAll(List<Runnable> commands) {
        // A null list is ignored. Items are submitted one by one in list order.
        if (commands != null) {
            for (Runnable command : commands) {
                getPool().execute(command);
            }
        }
    }
}
