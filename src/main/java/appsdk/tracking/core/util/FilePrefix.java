/*
 * Forwards NamePrefix.getPrefix so this package's file and preference names share one prefix.
 */
package appsdk.tracking.core.util;

import appsdk.base.common.util.NamePrefix;

public class FilePrefix {
   public static String getPrefix() {
        return NamePrefix.getPrefix();
    }
}
