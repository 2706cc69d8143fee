/*
 * Keeps lists of EventEntry and LogEntry objects in app-private files as serialized arrays, and
 * merges scattered cache files into one prefixed file. A merge lists the files directory and asks
 * hasOtherFile whether a matching name other than the prefixed one exists. It then reads, and so
 * deletes, each matching file through readEventFile or readLogFile, and hands the combined list to
 * writeEventFile or writeLogFile. Writing first reads the current target, puts the new entries
 * after the old ones and rewrites the whole array. Reads discard any file above 2 MiB and report a
 * code instead of loading it.
 */
package appsdk.tracking.core.util;

import data.cache.model.EventEntry;
import data.cache.model.LogEntry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appsdk.base.common.SdkRuntime;
import sdk.stats.core.info.EventReporter;
import tll.rtle.rtle.support.StringDecoder;

public class ObjectFileStore {
    /**
     * Returns 0 for a missing path or a directory, so the 2 MiB check in the readers treats such a
     * path as small.
     */
    public static long fileSize(File file) {
        long size = 0;
        if (file.exists() && file.isFile()) {
            size = file.length();
        }
        return size;
    }

    /**
     * file.list() yields bare names, and readEventFile resolves each of them against the files
     * directory through the SdkRuntime context.
     */
    public static void mergeEventCache() {
        String pathA = "" + SdkRuntime.getContext().getFilesDir();
        File file = new File(pathA);
        List<EventEntry> m1 = new ArrayList<EventEntry>();
        String[] fileList = file.list();
        // hasOtherFile returns false for a null list, so the loop below, which reads
        // fileList.length, only runs when list() produced an array.
        if (ObjectFileStore.hasOtherFile(fileList, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // Each read deletes its source file, so after this loop the gathered entries
                    // exist only in m1 until the write below stores them.
                    m1.addAll(ObjectFileStore.readEventFile(fileList[i]));
                }
            }
            // If no entries were gathered, writeEventFile writes nothing and returns false.
            ObjectFileStore.writeEventFile(m1, FilePrefix.getPrefix() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Follows the same steps as mergeEventCache, but for LogEntry files through readLogFile and
     * writeLogFile.
     */
    public static void mergeLogCache() {
        String pathL = "" + SdkRuntime.getContext().getFilesDir();
        File file = new File(pathL);
        List<LogEntry> m2 = new ArrayList<LogEntry>();
        String[] fileList = file.list();
        if (ObjectFileStore.hasOtherFile(fileList, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    m2.addAll(ObjectFileStore.readLogFile(fileList[i]));
                }
            }
            ObjectFileStore.writeLogFile(m2, FilePrefix.getPrefix() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Follows the same steps as mergeEventCache.
     */
    public static void mergeEventCacheAlt() {
        String pathB = "" + SdkRuntime.getContext().getFilesDir();
        File file = new File(pathB);
        List<EventEntry> m1 = new ArrayList<EventEntry>();
        String[] fileList = file.list();
        if (ObjectFileStore.hasOtherFile(fileList, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    m1.addAll(ObjectFileStore.readEventFile(fileList[i]));
                }
            }
            ObjectFileStore.writeEventFile(m1, FilePrefix.getPrefix() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Follows the same steps as mergeLogCache.
     */
    public static void mergeLogCacheAlt() {
        String pathB = "" + SdkRuntime.getContext().getFilesDir();
        File file = new File(pathB);
        List<LogEntry> m2 = new ArrayList<LogEntry>();
        String[] fileList = file.list();
        if (ObjectFileStore.hasOtherFile(fileList, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    m2.addAll(ObjectFileStore.readLogFile(fileList[i]));
                }
            }
            ObjectFileStore.writeLogFile(m2, FilePrefix.getPrefix() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Returns true at the first name that contains start but is not exactly the prefix followed by
     * start. A null or empty list gives false. Example: with prefix "p" and start "x", the names
     * ["px", "qx"] return true on "qx", while ["px"] alone returns false.
     */
    public static boolean hasOtherFile(String[] list, String start) {
        boolean hasOther = false;
        if (list != null) {
            int i = 0;
            while (true) {
                if (i >= list.length) {
                    break;
                }
                if (list[i].contains(start) && !list[i].equals(FilePrefix.getPrefix() + start)) {
                    hasOther = true;
                    break;
                }
                i++;
            }
        }
        return hasOther;
    }

    /**
     * Loads one EventEntry[] file by name and deletes it only after a successful read. Any
     * Exception is swallowed and the empty list returned, so a missing file, an unreadable stream
     * or a wrong stored type all yield no entries. After a successful read the list comes from
     * Arrays.asList and is fixed-size, so callers copy it before adding.
     */
    public static List<EventEntry> readEventFile(String name) {
        ObjectInputStream objectInputStream = null;
        List<EventEntry> entries = new ArrayList<EventEntry>();
        try {
            // The measured path is the files directory, a decoded string and the name. A file that
            // doesn't exist measures 0 and goes to the read branch, where openFileInput throws and
            // the empty list is returned.
            long singleLimit = fileSize(new File(SdkRuntime.getContext().getFilesDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + name));
            // 2097152 bytes is 2 MiB. A larger file is deleted unread after code 30 is reported.
            if (singleLimit > 2097152) {
                EventReporter.reportCode(30);
                SdkRuntime.getContext().deleteFile(name);
            } else {
                objectInputStream = new ObjectInputStream(SdkRuntime.getContext().openFileInput(name));
                // A stored object of another type throws ClassCastException here, and because
                // deleteFile comes after this line, that file is left in place.
                entries = Arrays.asList((EventEntry[]) objectInputStream.readObject());
                SdkRuntime.getContext().deleteFile(name);
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // Errors that are not Exceptions are rethrown after the stream is closed.
            throw th;
        }
        return entries;
    }

    /**
     * Works like readEventFile for LogEntry arrays and reports code 31 for oversized files.
     * FileNotFoundException, ClassNotFoundException and other IOExceptions only close the stream
     * and yield the empty list. A RuntimeException such as ClassCastException reaches the
     * Throwable branch and is rethrown to the caller.
     */
    public static List<LogEntry> readLogFile(String name) {
        ObjectInputStream objectInputStream = null;
        List<LogEntry> entries = new ArrayList<LogEntry>();
        try {
            long singleLimit = fileSize(new File(SdkRuntime.getContext().getFilesDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + name));
            if (singleLimit > 2097152) {
                EventReporter.reportCode(31);
                SdkRuntime.getContext().deleteFile(name);
            } else {
                objectInputStream = new ObjectInputStream(SdkRuntime.getContext().openFileInput(name));
                entries = Arrays.asList((LogEntry[]) objectInputStream.readObject());
                SdkRuntime.getContext().deleteFile(name);
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e2) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e3) {
                }
            }
        } catch (ClassNotFoundException e4) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e5) {
                }
            }
        } catch (IOException e6) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e7) {
                }
            }
        } catch (Throwable th) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e8) {
                }
            }
            throw th;
        }
        return entries;
    }

    /**
     * Appends to whatever is already stored under name. It reads the current file, which deletes
     * it, places the old entries first and the new ones after, and writes the whole array back
     * through openFileOutput mode 0 (Context.MODE_PRIVATE), which replaces the file. A null or
     * empty list skips all of this and returns false. Example: stored [a, b] plus list [c] writes
     * [a, b, c] and returns true.
     */
    public static boolean writeEventFile(List<EventEntry> list, String name) {
        ObjectOutputStream objectOutputStream = null;
        boolean result = false;
        if (list != null && list.size() > 0) {
            List<EventEntry> rList = new ArrayList<EventEntry>();
            rList.addAll(ObjectFileStore.readEventFile(name));
            rList.addAll(list);
            try {
                objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(SdkRuntime.getContext().openFileOutput(name, 0)));
                EventEntry[] entryCache = new EventEntry[rList.size()];
                rList.toArray(entryCache);
                objectOutputStream.writeObject(entryCache);
                result = true;
            } catch (Exception e) {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (Exception e1) {
                    }
                }
                // A failed write returns false. The old entries read above are not written back,
                // because reading them already deleted that file.
                return result;
            } catch (Throwable th) {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (Exception e2) {
                    }
                }
                throw th;
            }
            // Closing here flushes the BufferedOutputStream, and result stays true even if this
            // close throws.
            try {
                objectOutputStream.close();
            } catch (Exception e3) {
            }
        }
        return result;
    }

    /**
     * Performs the same append-and-rewrite as writeEventFile for LogEntry. Here the empty-list
     * check sits inside the try, and the stream is closed after the block rather than inside it.
     */
    public static boolean writeLogFile(List<LogEntry> list, String name) {
        ObjectOutputStream objectOutputStream = null;
        boolean result = false;
        if (list != null) {
            try {
                if (list.size() > 0) {
                    List<LogEntry> rList = new ArrayList<LogEntry>();
                    rList.addAll(ObjectFileStore.readLogFile(name));
                    rList.addAll(list);
                    objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(SdkRuntime.getContext().openFileOutput(name, 0)));
                    LogEntry[] entryCache = new LogEntry[rList.size()];
                    rList.toArray(entryCache);
                    objectOutputStream.writeObject(entryCache);
                    result = true;
                }
            } catch (Exception e) {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (Exception e1) {
                    }
                }
                return result;
            } catch (Throwable th) {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (Exception e2) {
                    }
                }
                throw th;
            }
        }
        // The stream is non-null only after a write succeeded, so only that path closes here,
        // which also flushes the buffered bytes.
        if (objectOutputStream != null) {
            try {
                objectOutputStream.close();
            } catch (Exception e3) {
            }
        }
        return result;
    }
}
