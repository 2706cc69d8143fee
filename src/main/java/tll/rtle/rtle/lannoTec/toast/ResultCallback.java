package tll.rtle.rtle.lannoTec.toast;

import android.os.Bundle;

import raldeLia.al.rtle.rtle.login.LoginResultListener;

/**
 * Result listener for the login flow in AuthHelper.
 */
public final class ResultCallback implements LoginResultListener {
    @Override
    public void onResult(int code, Bundle extras) {
    }
}
