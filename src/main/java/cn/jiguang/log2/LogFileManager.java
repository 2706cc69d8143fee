/*
 * Keeps a plain-text log file in a cache directory under the app's files directory and appends
 * formatted log lines to it. writeLog splits a message into lines and prefixes each with a
 * timestamp, process name, priority, system tag and tag header. It hands each line to
 * appendToFile, which queues a thread-pool task that creates the directory and file when absent
 * and appends the line. clearCacheDir deletes the files in that directory and then the directory
 * itself. Both file operations synchronize on one shared lock, and both give up quietly when no
 * Context can be found.
 */
package cn.jiguang.log2;

import android.content.Context;
import android.util.Log;

import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.packageutil.ContextProvider;
import cn.jiguang.packageutil.FileUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.internal.JConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

public final class LogFileManager {
    /**
     * 避免写文件的时候导致文件相互覆盖
     */
    public static final Object lock = new Object();

    /**
     * 日志缓存文件路径
     */
    public static String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 日志缓存文件名字
     */
    public static String logFileName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * SimpleDateFormat
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

    /**
     * 清空缓存目录
     */
    public static void clearCacheDir() {
        try {
            // Held while deleting so no queued append task can create or write the log file
            // midway; an append that runs after this returns recreates the directory and file.
            synchronized (LogFileManager.getLock()) {
                Context context = JConstants.getAppContext(null);
                // The app context from JConstants is preferred, with ContextProvider as the
                // fallback; with neither there is nothing to clear.
                if (context == null) {
                    context = ContextProvider.getContext();
                }
                if (context == null) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(context.getFilesDir())
                        .append(File.separator)
                        .append(cacheDirName)
                        .append(File.separator);

                File parent = new File(builder.toString());
                if (!parent.exists()) {
                    parent.delete();
                    return;
                }

                // listFiles returns null when the path is not a directory or cannot be read. Only
                // direct children are deleted, so a non-empty subdirectory makes the final
                // directory delete fail without any error.
                if (parent.listFiles() != null) {
                    File[] files = parent.listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                }
                parent.delete();
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * write log file
     */
    public static void appendToFile(final String data) {
        try {
            // The caller does not wait: the write runs later on a pool thread, and failures inside
            // the task are logged there, while this outer catch only covers submitting it.
            ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new Runnable() {
                @Override
                public void run() {


                try {
                    // Same lock as clearCacheDir, so appends and deletion never overlap.
                    synchronized (getLock()) {
                        Context context = JConstants.getAppContext(null);
                        if (context == null) {
                            context = ContextProvider.getContext();
                        }
                        if (context == null) {
                            return;
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append(context.getFilesDir())
                                .append(File.separator)
                                .append(cacheDirName)
                                .append(File.separator);

                        File file = new File(builder.append(logFileName).toString());
                        File parent = file.getParentFile();
                        // Recreates the directory if clearCacheDir removed it.
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }

                        if (!file.exists()) {
                            file.createNewFile();
                            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getName());
                        }
                        // Each call's text is ended with a newline before it is appended.
                        FileUtils.appendText(file, data + "\n");
                    }
                } catch (Throwable e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
                }

            });
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Writes each line of the message, and the stack trace if given, to the log file.
     */
    public static void writeLog(String priority, String systemTag, String tag, String message, Throwable tr) {
        // A null or whitespace-only tag is replaced with a default one.
        if (null == tag || tag.trim().equals("")) {
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // A null message writes nothing, even when tr is non-null.
        if (null == message) {
            return;
        }
        try {
                // Formatted once, so every line of one message carries the same timestamp.
                String timeStr = dateFormat.format(new Date());
                StringReader sr = new StringReader(message);
                // readLine splits on \n, \r or \r\n; for example "a\nb" becomes two appendToFile
                // calls, each with the full prefix.
                BufferedReader br = new BufferedReader(sr, 256);
                String header = StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{});
                String line;
                String processName = PackageHelper.getProcessName(ContextProvider.getContext());

                try {
                    while ((line = br.readLine()) != null) {
                        appendToFile(timeStr + " " + processName + " " + priority + StringDecoder.decode(new byte[]{}, new byte[]{}) + systemTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + " " + header + line);
                    }
                } catch (IOException e) {
                    Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
                }
            // The stack trace goes out as one string, newlines included, with only the time and
            // priority in front, so it lands as a single append.
            if (null != tr) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                tr.printStackTrace(pw);
                String error = sw.toString();
                appendToFile(timeStr + " " + priority + error);
            }
        } catch (Throwable e) {
            // Errors here go straight to android.util.Log instead of through Logger.
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

    }

    /**
     * Returns the one lock object that clearCacheDir and the append tasks synchronize on.
     */
    public static Object getLock() {
        return lock;
    }

}
