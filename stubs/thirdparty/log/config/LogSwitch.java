/*
 * Stand-in for the log switch of the outside report SDK: keeps whether its logging is on.
 */
package thirdparty.log.config;

public final class LogSwitch {
    private static volatile boolean enabled;

    private LogSwitch() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
