/*
 * Receives a result as an int code plus a Bundle of data.
 */
package raldeLia.al.rtle.rtle.login;

import android.os.Bundle;

public interface LoginResultListener {

    void onResult(int code, Bundle data);
}
