/*
 * Answers yes/no checks by delegating to PrimaryGate or SecondaryGate with an integer argument.
 * Most methods pass a fixed 1. isLimitGateOpen and isCountGateOpen instead read a runtime property
 * and parse it as that argument, falling back to 1000 or 100 when the property is empty or not an
 * integer.
 */
package appsdk.tracking.core.util;

import android.content.Context;
import android.text.TextUtils;

import appsdk.base.common.SdkRuntime;
import appsdk.base.common.util.PrimaryGate;
import appsdk.base.common.util.SecondaryGate;
import tll.rtle.rtle.support.StringDecoder;

public class FeatureGate {

    public static boolean isPrimaryGateOpen(Context context) {
        return PrimaryGate.isOpen(context, 1);
    }

    public static boolean isSecondaryGateOpen(Context context) {
        return SecondaryGate.isOpen(context, 1);
    }

    public static boolean isPrimaryGateOpenAlt(Context context) {
        return PrimaryGate.isOpen(context, 1);
    }

    public static boolean isSecondaryGateOpenAlt(Context context) {
        return SecondaryGate.isOpen(context, 1);
    }

    /**
     * Example: a property of "250" passes 250. A value of "abc" makes parseInt throw
     * NumberFormatException, so 1000 is used. An empty value skips parsing and also uses 1000.
     */
    public static boolean isLimitGateOpen(Context context) {
        int sampleLimit;
        String limitStr = SdkRuntime.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(limitStr)) {
            try {
                sampleLimit = Integer.parseInt(limitStr);
            } catch (Exception e) {
                sampleLimit = 1000;
            }
        } else {
            sampleLimit = 1000;
        }
        return SecondaryGate.isOpen(context, sampleLimit);
    }

    /**
     * Uses the same parse-with-fallback steps as isLimitGateOpen, but the default is 100. The
     * context comes from SdkRuntime rather than from a caller, so SdkRuntime must already hold
     * one.
     */
    public static boolean isCountGateOpen() {
        int sampleCount;
        String countStr = SdkRuntime.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(countStr)) {
            try {
                sampleCount = Integer.parseInt(countStr);
            } catch (Exception e) {
                sampleCount = 100;
            }
        } else {
            sampleCount = 100;
        }
        return PrimaryGate.isOpen(SdkRuntime.getContext(), sampleCount);
    }

    /**
     * Returns true without consulting PrimaryGate while SdkRuntime reports collecting. Otherwise
     * the result is PrimaryGate's answer for 1.
     */
    public static boolean isCollectingGateOpen() {
        if (SdkRuntime.isCollecting()) {
            return true;
        }
        return PrimaryGate.isOpen(SdkRuntime.getContext(), 1);
    }
}
