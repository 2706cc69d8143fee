package sdk.crash.api.files;

/** The crash report files a bundle may hold (the .log files the crash handler writes). */
public final class ReportFiles {

    public static final String SUFFIX = ".log";

    private ReportFiles() {
    }

    public static boolean isReport(String fileName) {
        return fileName != null && fileName.endsWith(SUFFIX);
    }
}
