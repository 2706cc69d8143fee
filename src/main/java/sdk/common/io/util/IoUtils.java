/*
 * Closes an output or input stream if it is not null and swallows any IOException, so it can be
 * called from finally blocks.
 */
package sdk.common.io.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Closes streams, ignoring failures. */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeInput(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
