/*
 * Maps each session outcome to a numeric code and message; fromCode turns a number back into its
 * constant.
 */
package sdk.client.core.web.result;

/**
 * Result codes a web container session ends with.
 */
public enum StatusCode {
    SUCCEEDED(9000, "succeeded"),
    CANCELED(6001, "canceled"),
    LOAD_FAILED(6002, "load failed"),
    FAILED(4000, "failed");

    private final int code;
    private final String message;

    StatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static StatusCode fromCode(int code) {
        for (StatusCode statusCode : values()) {
            if (statusCode.code == code) {
                return statusCode;
            }
        }
        // Any unknown code, such as 1234, falls back to FAILED rather than null, so callers need
        // no null check.
        return FAILED;
    }
}
