/*
 * Sends a bare broadcast for a given action, limited to this app's own package; the receiver side
 * ignores anything it receives.
 */
package raldeLia.al.rtle.rtle.lannoTec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastHelper extends BroadcastReceiver {

    /**
     * A null context returns at once, and any exception from sending is swallowed, so callers
     * never learn of a failure.
     */
    public static void sendBroadcast(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // Deliver only to receivers of this app.
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
