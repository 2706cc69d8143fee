/*
 * Stand-in for the configuration class of the outside report SDK: the app subclasses it to give the
 * channel and the user; what a subclass leaves out is unknown (null).
 */
package thirdparty.report.core;

public class ReportConfig {
    public String getChannelName() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getExtra() {
        return null;
    }
}
