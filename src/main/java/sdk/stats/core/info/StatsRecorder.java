/*
 * Keeps per-event counters in a static Properties table that is saved to a file, and sends every
 * change through one Handler, so counting, saving and reporting run in order on the given looper's
 * thread. start loads the file and creates that handler; until it has run, recordEvent and
 * scheduleSave do nothing. Message 1 counts an event and schedules message 2, which writes the
 * file. Message 3, posted by scheduleSave, reports each positive count, then clears the table and
 * saves it.
 */
package sdk.stats.core.info;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import sdk.env.core.storage.StoragePaths;
import sdk.stats.core.time.Timestamps;
import sdk.util.io.streams.IoUtils;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Counts recorded events in a properties file and periodically reports the counts.
 */
public class StatsRecorder implements android.os.Handler.Callback {
    /**
     * The one file that start loads and message 2 rewrites.
     */
    public static final String statsFileName = StoragePaths.getBasePath() + StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Static, so all recorders share one table; each key is a fixed prefix plus the event name,
     * and each value is a decimal count as handleMessage writes it.
     */
    public static final Properties counters = new Properties();
    public static Handler handler;
    public static boolean started;
    public final Context context;
    /**
     * Counts increments since the last successful save; it returns to zero only when store
     * succeeds, so after failed saves it keeps moving toward the immediate-save limit of 10.
     */
    public int pendingWrites;

    public StatsRecorder(Context context) {
        this.context = context;
    }

    /**
     * Starts recording and loads the stored counters.
     *
     * @param context       used to read and write the counters file.
     * @param handlerLooper looper on which the messages are handled.
     */
    public static void start(Context context, Looper handlerLooper) {
        // Only the first call takes effect; later calls keep the first context and looper.
        if (started) return;
        started = true;
        handler = new Handler(handlerLooper, new StatsRecorder(context));
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(statsFileName);
            // Reports code 22 when no stream is returned; a missing file instead throws
            // FileNotFoundException, an IOException that is ignored, so counting starts from an
            // empty table.
            if (fileInputStream == null) {
                EventReporter.reportCode(22);
            } else {
                counters.load(fileInputStream);
            }
        } catch (IOException ignored) {
        } catch (IllegalArgumentException e) {
            final String message = e.getMessage();
            if (message != null && message.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                context.deleteFile(statsFileName);
                EventReporter.reportCode(21);
            }
        } finally {
            if (fileInputStream != null) {
                IoUtils.closeInput(fileInputStream);
            }
        }
    }

    /**
     * Increments the counter for the given event name.
     *
     * @param statValue name of the event to record.
     */
    public static void recordEvent(String statValue) {
        // Reads the static handler once so that the null check and the send use the same instance;
        // the event name travels as the message object.
        Handler filesHandler = handler;
        if (filesHandler == null) return;
        filesHandler.sendMessage(filesHandler.obtainMessage(1, statValue));
    }

    public static void scheduleSave() {
        if (handler == null) return;
        // Removing any queued report first debounces it: calls in quick succession produce one
        // report, 3 seconds after the last call.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 3000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String statid = (String) msg.obj;
                // The key is the counter prefix plus the event name; a missing or non-numeric
                // stored value counts as 0, so the first event stores 1.
                String propertyName = StringDecoder.decode(new byte[]{}, new byte[]{}) + statid;
                int counter = 0;
                try {
                    counter = Integer.parseInt(counters.getProperty(propertyName, StringDecoder.decode(new byte[]{}, new byte[]{})));
                } catch (NumberFormatException ignored) {
                }
                counters.setProperty(propertyName, String.valueOf(++counter));
                pendingWrites++;
                // Remove the "save in 3 seconds" message, if there is one, then post a new one.
                handler.removeMessages(2);
                // Example: while there are at most 9 unsaved increments, the save waits 3 seconds
                // after the latest one; the tenth makes pendingWrites 10 and posts the save at the
                // front of the queue.
                if (pendingWrites < 10) {
                    handler.sendEmptyMessageDelayed(2, 3000L);
                } else {
                    // Too many pending writes; save right away.
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
                }
                break;

            case 2:
                // Actually write the counters to disk.
                FileOutputStream fileOutputStream = null;
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which replaces the file, so each save
                    // rewrites the whole table.
                    fileOutputStream = context.openFileOutput(statsFileName, 0);
                    if (fileOutputStream != null) {
                        counters.store(fileOutputStream, null /* comments */);
                        pendingWrites = 0;
                    }
                } catch (AssertionError e) {
                    // On a failed write pendingWrites is not reset, so the next recorded event
                    // schedules another save.
                    return false;
                } catch (Exception e) {
                    return false;
                } finally {
                    if (fileOutputStream != null) {
                        IoUtils.closeOutput(fileOutputStream);
                    }
                }
                break;

            case 3:
                // Report the counters, then clear and save them.
                Enumeration<Object> keys = counters.keys();
                while (keys.hasMoreElements()) {
                    Object key = keys.nextElement();
                    String keyString = (String) key;
                    // Only keys with the counter prefix are reported; the event name is the key
                    // with that prefix removed.
                    if (!keyString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        continue;
                    }
                    String name = keyString.substring(StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    int count = 0;
                    try {
                        count = Integer
                                .parseInt(counters.getProperty(keyString, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    } catch (NumberFormatException e) {
                        count = 0;
                    }
                    // Zero or unparsable counts are skipped; each positive count goes out as its
                    // own bundle holding the name and the count.
                    if (count > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e1) {
                        }
                        EventReporter.getInstance().reportBundle(67297397, bundle);
                    }
                }
                // The report time is stored before clearing, and message 2 then writes the emptied
                // table, so counts already reported are not loaded again by a later start.
                Timestamps.storeTimestampAlt(System.currentTimeMillis());
                counters.clear();
                handler.sendEmptyMessage(2);
                break;
        }
        return false;
    }
}
