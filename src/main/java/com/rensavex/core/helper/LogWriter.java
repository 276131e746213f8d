/*
 * Collects log strings in a queue under a lock and schedules one background task per string on a
 * TaskScheduler. Each task removes the oldest pending string and builds a timestamped line from
 * it.
 */
package com.rensavex.core.helper;

import com.rensavex.common.util.TaskScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class LogWriter {
    // static
    private static LogWriter instance;

    /**
     * Guards the lazy creation of pendingLogs and every add to it.
     */
    private byte[] lock = new byte[0];
    private TaskScheduler executor = new TaskScheduler(2, 1);
    private LinkedList<String> pendingLogs;

    private LogWriter() {
    }

    public static LogWriter getInstance() {
        if (instance == null) {
            synchronized (LogWriter.class) {
                if (instance == null) {
                    instance = new LogWriter();
                }
            }
        }
        return instance;
    }

    public void log(String s) {
        synchronized (lock) {
            if (pendingLogs == null) {
                pendingLogs = new LinkedList<>();
            }

            // Each call queues one string and schedules one task, so strings and tasks match one
            // for one.
            pendingLogs.add(s);
            scheduleWrite();
        }
    }

    private void scheduleWrite() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeNextLine();
            }
        });
    }

    private void writeNextLine() {
        if (pendingLogs != null && !pendingLogs.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // "hh" is the 12-hour clock with no AM/PM marker, so 14:05 and 02:05 format the same
            // way.
            sb.append(new SimpleDateFormat("yyyy.MM.dd hh:mm:ss", Locale.getDefault()).format(new Date()))
                    .append(" ");
            // removeFirst takes strings in the order log() received them.
            sb.append(pendingLogs.removeFirst()).append("\n");
        }
    }
}
