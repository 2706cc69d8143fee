package velneria.lannoTec;

/** What the reports kept from earlier runs are filed under when they are read again: time, device and build. */
public final class CrashReport {

    public final String timestamp;

    public final String deviceModel;

    public final String buildId;

    public CrashReport(String timestamp, String deviceModel, String buildId) {
        this.timestamp = timestamp;
        this.deviceModel = deviceModel;
        this.buildId = buildId;
    }
}
