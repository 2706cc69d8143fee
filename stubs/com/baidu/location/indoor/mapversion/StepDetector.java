// Stand-in for the location SDK's native step detector (pedestrian dead reckoning; not in the project):
// not available, so its callers skip it.
package com.baidu.location.indoor.mapversion;

public class StepDetector {
    public static boolean isEnabled() {
        return false;
    }

    public static void start() {
    }

    public static void stop() {
    }

    public static String feed(int type, float[] values, long time) {
        return null;
    }

    public static float getStepLength() {
        return 0.0F;
    }
}
