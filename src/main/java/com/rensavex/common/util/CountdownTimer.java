/*
 * Runs a countdown on a new background thread that sleeps one second per step and calls the
 * listener's onPrepare, then onTick with the seconds left, then onFinish. The calls run either on
 * that thread or posted to the main looper. Starting a countdown first cancels any running one.
 * Cancelling interrupts the thread and clears the shared listener and thread fields. The task
 * reads those fields to decide whether its callbacks still go out.
 */
package com.rensavex.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 按秒回调的倒计时
 *
 */
public class CountdownTimer {

    protected Handler handler;
    protected boolean onUiThread;
    protected CountdownListener listener;
    protected Thread thread;

    public CountdownTimer() {}

    public void startCountdown(int totalSeconds, CountdownListener listener) {
        startCountdownOnThread(totalSeconds, true, listener);
    }

    public void startCountdownOnThread(int totalSeconds, boolean onUiThread,
            CountdownListener listener) {

        // Interrupts any earlier run and clears its thread, so its onFinish check fails.
        cancelCountdown();

        this.onUiThread = onUiThread;
        this.listener = listener;

        // Bound to the main looper; only used when onUiThread is true.
        handler = new Handler(Looper.getMainLooper());

        thread = new Thread(new CountdownTask(totalSeconds));
        thread.start();
    }

    /**
     * Ignored once the countdown thread has ended or was never started.
     */
    public void setListener(CountdownListener listener) {
        if (isRunning()) {
            this.listener = listener;
        }
    }

    public void cancelCountdown() {
        if (isRunning()) {
            // Makes the task's Thread.sleep throw, which ends the tick loop early.
            thread.interrupt();
        }
        // With listener null, callbacks already posted but not yet run do nothing; with thread
        // null, the stale task's onFinish is skipped.
        listener = null;
        thread = null;
    }

    protected boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    public interface CountdownListener {
        void onPrepare();
        void onTick(int remainingSeconds);
        void onFinish();
    }

    protected class CountdownTask implements Runnable {

        // In seconds
        private int remaining;

        // The thread running this task; callbacks go out only while it is still the current one
        private Thread owner;

        /**
         * Guarantees onPrepare(), onTick(), onFinish() being called on one and only one thread
         */
        CountdownTask(int totalSeconds) {
            this.remaining = totalSeconds;
        }

        @Override
        public void run() {
            // Recorded so onFinish can compare it with the timer's current thread.
            owner = Thread.currentThread();

            // On prepare
            if (onUiThread) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPrepare();
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onPrepare();
                }
            }

            // On tick
            while (remaining > 0) {
                try {
                    // Sleeping before each decrement means the first tick comes after one second.
                    // With 3 seconds the ticks are 2, 1, 0, then finish. With 0 or a negative
                    // count there are no ticks, only prepare and finish.
                    Thread.sleep(1000);

                    remaining--;

                    if (onUiThread) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onTick(remaining);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onTick(remaining);
                        }
                    }
                } catch (Exception e) {
                    // Forces the loop to exit. The finish step still runs but fires only if this
                    // thread is still the timer's current one.
                    remaining = 0;
                }
            }

            // On finish
            if (onUiThread) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After cancelCountdown or a new start, thread no longer equals owner, so
                        // an old task never reports finishing.
                        if (listener != null && thread == owner) {
                            listener.onFinish();
                        }
                    }
                });
            } else {
                if (listener != null && thread == owner) {
                    listener.onFinish();
                }
            }
        }
    }
}
