/*
 * Converts a dp value to pixels using the display density of the context from SdkApi.
 */
package sdk.core.common.auth.ui;

import android.content.Context;
import android.content.res.Resources;

import raldeLia.renromex.rtle.SdkApi;

public final class DisplayUtil {
    public static final int dp2px(int dp) {
        Context context = SdkApi.getContext();
        Resources r = context.getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }
}
