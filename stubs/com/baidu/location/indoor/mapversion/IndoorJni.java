// Stand-in for the location SDK's native indoor library (particle filter, floor and in/out detection; not in
// the project): the library is not loaded, so its callers stay off; the calls answer "unknown".
package com.baidu.location.indoor.mapversion;

public class IndoorJni {
    public static boolean loaded = false;

    public static void setGps(double lat, double lon, float speed, float heading, float altitude,
            double accuracy, int type, long time) {
    }

    public static void setBarometers(float pressure, long timestamp) {
    }

    public static void setBleLoc4Scenario(double latitude, double longitude, String scenarioId, int type,
            long time, int third) {
    }

    public static String getFloor(long time, int timestamp) {
        return "";
    }

    public static int getInout(long time, int timestamp) {
        return -1;
    }

    public static String getBuildingId(long time) {
        return "";
    }
}
