package almebex.runtime.core;

/**
 * The settings CrashSdk.init is started with: the key the crash reports are filed under.
 */
public abstract class Log2 {

    public abstract String getTpKey();
}
