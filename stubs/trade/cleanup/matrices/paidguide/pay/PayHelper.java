/*
 * Stand-in for the app-pay SDK call (an Alipay-style pay app) that VipViewModel pays through.
 * No pay app is present: every payment answers unpaid (the error callback). Only a test may set
 * answerPaid to let the payment answer paid.
 */
package trade.cleanup.matrices.paidguide.pay;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PayHelper {
    public static final PayHelper INSTANCE = new PayHelper();
    /** For tests only. */
    public static volatile boolean answerPaid = false;

    private PayHelper() {
    }

    public final void pay(Activity activity, String payParams, Function0<Unit> onPaid,
                          Function1<? super String, Unit> onError, Function0<Unit> onCancel) {
        if (answerPaid) {
            onPaid.invoke();
        } else {
            onError.invoke("unpaid");
        }
    }
}
