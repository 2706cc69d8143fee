/*
 * Stream, gzip and timing helpers. gzipCompress and gzipDecompress wrap java.util.zip streams
 * around in-memory arrays and release them through closeQuietly. readAllBytes and readAvailable
 * never close the caller's stream. Null or empty input to the gzip methods comes back unchanged,
 * while the read helpers and parseShort throw on null.
 */
package cn.jiguang.packageutil;

import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import tll.rtle.rtle.support.StringDecoder;

public class IoUtils {
    /**
     * Returns a new list and leaves the input untouched; null or empty gives an empty list, and
     * one element is copied without using SecureRandom.
     */
    public static <T> LinkedList<T> shuffledCopy(Collection<T> original) {
        LinkedList<T> dst = new LinkedList<>();
        int size = original != null ? original.size() : 0;
        if (size == 0) {
            return dst;
        } else if (size == 1) {
            dst.addAll(original);
            return dst;
        } else {
            int count = 0;
            SecureRandom rnd = new SecureRandom();

            // each element goes to a random position among those inserted so far
            for (T item : original) {
                ++count;
                // With three items the first lands at 0, the second at 0 or 1, the third at 0, 1
                // or 2, so each index stays within the current size.
                dst.add(rnd.nextInt(count), item);
            }

            return dst;
        }
    }

    /**
     * Ignores null and swallows any Throwable from close, so finally blocks do not mask an earlier
     * exception.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * windowStart must come from elapsedRealtime too; a non-positive start, or one not yet
     * reached, counts as expired. Example: start 1000, length 500, now 1600 gives 1600 > 1500,
     * true; now 1200 gives false.
     */
    public static boolean isTimeWindowExpired(long windowStart, long windowLength) {
        if (windowLength <= 0L) {
            throw new AssertionError();
        } else {
            long now = SystemClock.elapsedRealtime();
            if (windowStart > 0L && now > windowStart) {
                return now > windowStart + windowLength;
            } else {
                return true;
            }
        }
    }

    public static byte[] readAvailable(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            // Sized from available() and filled by one read, so the result covers only what the
            // stream reports as readable now.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            return bytes;
        }
    }

    public static byte[] gzipCompress(byte[] src) throws IOException {
        if (src != null && src.length != 0) {
            ByteArrayOutputStream out = null;
            GZIPOutputStream gout = null;

            byte[] compressed;
            try {
                out = new ByteArrayOutputStream();
                gout = new GZIPOutputStream(out);
                gout.write(src);
                // Closing the GZIP stream before toByteArray writes the remaining deflated data
                // and the gzip trailer; reading earlier would give truncated output.
                gout.close();
                compressed = out.toByteArray();
            } finally {
                closeQuietly(out);
                closeQuietly(gout);
            }

            return compressed;
        } else {
            return src;
        }
    }

    public static byte[] readAllBytes(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            ByteArrayOutputStream os = null;

            byte[] result;
            try {
                os = new ByteArrayOutputStream();

                byte[] buffer;
                int len;
                // Copies 1024-byte chunks until read returns -1; an empty stream gives an empty
                // array.
                for (buffer = new byte[1024]; (len = is.read(buffer)) != -1; os.write(buffer, 0, len)) {
                    ;
                }

                result = os.toByteArray();
            } finally {
                closeQuietly(os);
            }

            return result;
        }
    }

    public static byte[] gzipDecompress(byte[] array) throws IOException {
        if (array != null && array.length != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(array);
            byte[] buffer = new byte[256];
            GZIPInputStream gin = null;

            try {
                gin = new GZIPInputStream(in);

                while (true) {
                    int len;
                    if ((len = gin.read(buffer)) < 0) {
                        // The buffer variable is reused to hold the whole result; input that is
                        // not gzip data throws IOException after the finally block runs.
                        buffer = out.toByteArray();
                        break;
                    }

                    out.write(buffer, 0, len);
                }
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                closeQuietly(gin);
            }

            return buffer;
        } else {
            return array;
        }
    }

    public static short parseShort(byte[] b) throws Exception {
        if (b != null && b.length != 0) {
            // Big-endian from b[0] and b[1], later bytes ignored: {0x12, 0x34} gives 4660 and
            // {0xFF, 0x01} gives -255; a single byte is sign-extended, so {0x80} gives -128.
            return (short) (b.length == 1 ? b[0] : (short) ((b[0] & 255) << 8) | (b[1] & 255));
        } else {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

}
