package sdk.client.core.main.util;

import java.util.zip.CRC32;

/** CRC-32 of the bytes for the request signature; -1 when there are none. */
public final class ChecksumUtil {
    private ChecksumUtil() {
    }

    public static long compute(byte[] data) {
        if (data == null) {
            return -1L;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
