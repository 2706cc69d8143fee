/*
 * Holds a mapped report result and derives status codes and defaults from it. getStatus gives 1
 * for success with a non-blank tokenB, 3 for failure with FAILED_CODE, and 2 otherwise.
 */
package deviceid.security.sdk.core.report;

import core.lib.common.util.text.TextHelper;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Data report result
 */
public class ReportResult extends BaseResult {
    public static final String FAILED_CODE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public String tokenB;
    public String tokenC;
    public String rpcVersion;
    public String firstChar;
    public String deviceData;
    public String resultValue;
    public String resultInfo;
    public String resultTag;
    public String extraData = "";

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * True only when firstChar equals the fixed decoded value; a null firstChar gives false.
     */
    public boolean isTrivialId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(firstChar);
    }

    /**
     * Example: success with blank tokenB gives 2, and failure with any other code also gives 2, so
     * only 1 and 3 are decisive.
     */
    public int getStatus() {
        if (success) {
            if (TextHelper.isBlank(tokenB)) {
                return 2;
            } else {
                return 1;
            }
        } else {
            String resultCode = this.resultCode;
            if (FAILED_CODE.equals(resultCode)) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * Substitutes a fixed decoded default when deviceData was never set, for example when the
     * coded string had fewer than three characters.
     */
    public String getDeviceDataOrEmpty() {
        String tag = this.deviceData;
        if (tag == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return tag;
        }
    }
}
