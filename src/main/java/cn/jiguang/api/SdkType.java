/*
 * Names the four SDK kinds; declaration order fixes each constant's ordinal.
 */
package cn.jiguang.api;

public enum SdkType {
    JCORE,
    JPUSH,
    JANALYTICS,
    JVERIFICATION
}
