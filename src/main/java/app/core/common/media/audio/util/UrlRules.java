/*
 * Tells whether a local file path exists on disk.
 */
package app.core.common.media.audio.util;

import java.io.File;

public class UrlRules {
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
