/*
 * Status fields shared by result types; a new instance starts unsuccessful.
 */
package deviceid.security.sdk.core.report;

/**
 * For common fields
 */
public class BaseResult {

    public boolean success = false;

    public String resultCode = "";
}
