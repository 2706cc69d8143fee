/*
 * Sets or cancels a one-shot wake-up alarm that sends a broadcast to AlarmReceiver. b works out a
 * trigger time from an interval and hands it to AlarmManager, while a cancels the matching
 * PendingIntent. Neither touches AlarmManager when the device runs API 31 or later and the app
 * also targets 31 or later. Both build the PendingIntent from the same Intent with request code 0
 * and FLAG_IMMUTABLE, so the cancel in a matches the alarm set by b.
 */
package cn.jiguang.ca;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.service.AlarmReceiver;

import tll.rtle.rtle.support.StringDecoder;

public class a {
    /**
     * Arms the alarm: the value from h.a().h() is multiplied by 1000 and added to the wall clock,
     * so 290 gives an interval of 290000 ms and a trigger 290 s from now.
     */
    public static void b(Context context) {
        // On Android 12+ with a target of 31 or higher no alarm is set
        if (Build.VERSION.SDK_INT >= 31 && context.getApplicationInfo().targetSdkVersion >= 31) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        h.a().e();
        long alarmInterval = h.a().h() * 1000;
        long currentTimeMillis = System.currentTimeMillis() + alarmInterval;
        cn.jiguang.bt.d.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + alarmInterval + StringDecoder.decode(new byte[]{}, new byte[]{}));

        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // On API 19 and later, setWindow with a zero-length window asks for delivery at the
            // trigger time and fires only once, so b must be called again to keep the cycle going;
            // older releases use setInexactRepeating, which repeats by the same interval.
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, currentTimeMillis, 0, broadcast);
            } else {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentTimeMillis, alarmInterval, broadcast);
            }
        } catch (Throwable th) {
            // Errors while building the intent, getting the service or setting the alarm are
            // caught here and do not reach the caller.
            cn.jiguang.bt.d.j(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
    }

    /**
     * Cancels what b set; the Intent, request code and flags must stay identical to those in b or
     * the PendingIntent will not match.
     */
    public static void a(Context context) {
        if (Build.VERSION.SDK_INT < 31 || context.getApplicationInfo().targetSdkVersion < 31) {
            try {
                Intent intent = new Intent(context, AlarmReceiver.class);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                ((AlarmManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).cancel(broadcast);
            } catch (Throwable th) {
                cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
