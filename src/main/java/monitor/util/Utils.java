/*
 * Small helpers for crash reports: closing without errors, free memory, hex SHA-1 of signing
 * certificates joined by commas, and a file's CRC32, with -1 standing for a failed read.
 */
package monitor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.Signature;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/** Helpers of the crash report collectors. */
public final class Utils {

    private Utils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // An exception from close is dropped, so cleanup does not replace the error being
        // reported.
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static String getLineSeparator() {
        return System.lineSeparator();
    }

    /** The memory the device has free, in bytes, or -1 when it cannot be read. */
    public static long getRamInfo(Context context) {
        // Throwable is caught, so a missing service or a failing call gives -1 instead of ending
        // the report.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return info.availMem;
        } catch (Throwable e) {
            return -1;
        }
    }

    /** The SHA-1 of each signing certificate, in hex. */
    public static List<String> getSignatureList(Signature[] signatures) throws Exception {
        List<String> list = new ArrayList<>();
        if (signatures == null) {
            return list;
        }
        // One digest serves every certificate; digest() resets it after each call, so results do
        // not mix.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        for (Signature signature : signatures) {
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(signature.toByteArray())) {
                // Each byte becomes two lowercase hex digits, so each SHA-1 gives 40 characters;
                // byte 0x0a, for example, is written "0a".
                hex.append(String.format("%02x", b));
            }
            list.add(hex.toString());
        }
        return list;
    }

    public static String formatSignatures(List<String> signatures) {
        return String.join(",", signatures);
    }

    public static long getFileCrc(File file) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
        } catch (Exception e) {
            // A file that cannot be opened or read gives -1, which no CRC32 can equal, since
            // getValue stays between 0 and 2^32-1.
            return -1;
        }
        return crc.getValue();
    }
}
