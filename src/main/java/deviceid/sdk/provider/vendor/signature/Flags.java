/*
 * Two process-wide flags, both false until a caller sets them.
 */
package deviceid.sdk.provider.vendor.signature;

public class Flags
{
    public static boolean sdkFlag = false;

    public static boolean otherFlag = false;
}
