/*
 * Starts a 2-second countdown on the timer's own thread and checks the callback order: prepare,
 * one tick per second down to 0, then finish.
 */
package com.rensavex.common.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    @Test
    public void countsDownOnItsOwnThreadToZeroThenFinishes() throws Exception {
        final List<String> events = new ArrayList<>();
        CountdownTimer timer = new CountdownTimer();
        timer.startCountdownOnThread(2, false, new CountdownTimer.CountdownListener() {
            @Override public void onPrepare() { events.add("prepare"); }
            @Override public void onTick(int remainingSeconds) { events.add("tick " + remainingSeconds); }
            @Override public void onFinish() { events.add("finish"); }
        });
        // Joins the timer's package-visible thread field for up to 5 s; events is read only after
        // the join, so nothing else needs to synchronise the list.
        timer.thread.join(5000);
        assertEquals("[prepare, tick 1, tick 0, finish]", events.toString());
    }
}
