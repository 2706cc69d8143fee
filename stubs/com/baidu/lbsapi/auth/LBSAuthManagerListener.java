// Stand-in for the Baidu LBS key-authentication SDK's listener (outside licence server SDK).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String message);
}
