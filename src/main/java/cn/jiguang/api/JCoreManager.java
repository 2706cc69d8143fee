package cn.jiguang.api;

import android.content.Context;

/** Event entry of the core. No core actions are registered in this build: every event goes unanswered. */
public class JCoreManager {

    public static Object onEvent(Context context, String sdkName, int event, String action, Object extra, Object... args) {
        return null;
    }
}
