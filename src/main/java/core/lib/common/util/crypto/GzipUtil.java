/*
 * Compresses and decompresses whole byte arrays in memory with the JDK gzip streams. Each method
 * reads its input in 4096-byte chunks into the other stream, then closes its own streams, so the
 * class holds no state.
 */
package core.lib.common.util.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Responsible for gzip facilities
 *
 */
public class GzipUtil {

    /**
     * Returns the fully decompressed bytes. An IOException from reading, such as input without a
     * gzip header, reaches the caller after the streams are closed.
     */
    public static byte[] gunzip(byte[] content) throws IOException {
        byte[] buffer = new byte[4096];
        byte[] uncompressedContent = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(content);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            int bytesRead = 1;
            // read returns -1 at the end of the gzip data, and until then only the count each call
            // delivered is written, e.g. 4096, 4096 then 1200 for a 9392-byte result.
            while (bytesRead != -1) {
                bytesRead = gZIPInputStream.read(buffer, 0, buffer.length);
                if (bytesRead != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            }
            byteArrayOutputStream.flush();
            uncompressedContent = byteArrayOutputStream.toByteArray();
        } finally {
            // Each close has its own empty catch so one failure cannot skip the rest; it also
            // absorbs the NullPointerException when an earlier constructor threw and a stream
            // variable is still null.
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                gZIPInputStream.close();
            } catch (Exception e) {
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception e) {
            }
        }
        return uncompressedContent;
    }

    public static byte[] gzip(byte[] content) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(content);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] buffer = new byte[4096];
            int bytesRead = 1;
            while (bytesRead != -1) {
                bytesRead = byteArrayInputStream.read(buffer);
                if (bytesRead != -1) {
                    gZIPOutputStream.write(buffer, 0, bytesRead);
                }
            }
            gZIPOutputStream.flush();
            // finish writes the remaining deflated data and the gzip trailer into the byte buffer;
            // without it toByteArray would return an incomplete stream.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } finally {
            try {
                byteArrayInputStream.close();
            } catch (Exception e) {}
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                gZIPOutputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
