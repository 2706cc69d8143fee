// Stand-in for the location SDK's native library bridge (liblocSDK, not in the project): it carries no key
// (getldkaiv() is null, so the AES helper stays off), the encoders hand their input back unchanged and
// coorEncrypt returns the coordinates it was given.
package com.baidu.location;

public class Jni {
    public static double[] coorEncrypt(double longitude, double latitude, String type) {
        return new double[]{longitude, latitude};
    }

    public static String encode(String value) {
        return value;
    }

    public static String encodeTp4(String value) {
        return value;
    }

    public static String en1(String value) {
        return value;
    }

    public static String encodeOfflineLocationUpdateRequest(String value) {
        return value;
    }

    public static String getldkaiv() {
        return null;
    }
}
