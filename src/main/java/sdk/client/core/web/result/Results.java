/*
 * Keeps the session outcome in static volatile fields, so a single value is shared across the
 * process and the last write wins; also formats result strings.
 */
package sdk.client.core.web.result;

/**
 * The result a web container session leaves for its caller, and whether it succeeded.
 */
public final class Results {
    private static volatile String result;
    private static volatile boolean success;

    private Results() {
    }

    public static void setResult(String value) {
        result = value;
    }

    public static String getResult() {
        return result;
    }

    public static void setSuccess(boolean value) {
        success = value;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static String build(int code, String message, String data) {
        return "resultStatus={" + code + "};memo={" + message + "};result={" + data + "}";
    }

    /**
     * Uses CANCELED's code and message with empty data, giving
     * resultStatus={6001};memo={canceled};result={}.
     */
    public static String cancelResult() {
        StatusCode canceled = StatusCode.CANCELED;
        return build(canceled.getCode(), canceled.getMessage(), "");
    }
}
