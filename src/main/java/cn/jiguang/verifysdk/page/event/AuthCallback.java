package cn.jiguang.verifysdk.page.event;

import android.os.Bundle;

/** Result of one carrier step: (name, raw, code, operator, innerCode, message, token, number, extra, data). */
public interface AuthCallback {
    void onResult(String name, String raw, int code, String operator, int innerCode, String message,
                  String token, String number, String extra, Bundle data);
}
