package cn.jiguang.internal;

/** Constants of the core. No core build number is known here, so callers take their pre-core-event paths. */
public class JConstants {
    public static final int SDK_VERSION_INT = 0;
}
