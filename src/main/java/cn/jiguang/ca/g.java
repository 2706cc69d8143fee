/*
 * Lazily created singleton that keeps a recurring task and the alarm in step. a(Context) stores
 * the context and hands d_3 to cn.jiguang.ce.b with 8000 and an interval of h.a().f()*1000. When
 * d_3 fires, it runs c, which refreshes the alarm and then calls several other components.
 * a(Context, boolean) chooses between a full restart, a plain reschedule or nothing, based on how
 * long ago e_3 was stamped.
 */
package cn.jiguang.ca;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import tll.rtle.rtle.support.StringDecoder;

public class g {
    /**
     * Lock for the double-checked creation in a().
     */
    public static final Object b_3 = new Object();
    /**
     * Volatile, so threads that skip the lock still see a fully constructed instance.
     */
    public static volatile g a_5;
    public Context c;
    /**
     * elapsedRealtime of the last alarm refresh; it stays 0 until b(Context) or b() runs, and
     * while it is 0 the restart branch in a(Context, boolean) is off.
     */
    public long e_3;
    public cn.jiguang.ce.a d_3 = new cn.jiguang.ce.a() {
        @Override
        public void a(Message message) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + h.a().g() * 1000);
            g controller = g.this;
            // Uses the static accessors to run c(Context) with the context stored by the last
            // a(Context).
            g.a(controller, g.a(controller));
        }
    };

    public static g a() {
        if (a_5 == null) {
            synchronized (b_3) {
                if (a_5 == null) {
                    a_5 = new g();
                }
            }
        }
        return a_5;
    }

    /**
     * Stamps e_3, then cancels the alarm when the boolean stored under cn.jiguang.g.a.E() is true
     * and arms it when that boolean is false.
     */
    private void b(Context context) {
        boolean alarmDisabled;
        this.e_3 = SystemClock.elapsedRealtime();
        alarmDisabled = cn.jiguang.g.b.a(context, cn.jiguang.g.a.E()).booleanValue();
        if (alarmDisabled) {
            a.a(context);
        } else {
            a.b(context);
        }
    }

    /**
     * Refreshes the alarm first, then calls the other components in this order.
     */
    private void c(Context context) {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        b(context);
        cn.jiguang.a.a.a(context, false, 0L);
        b.a().a(context, 19, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        cn.jiguang.bp.e.c(context);
    }

    public static Context a(g controller) {
        return controller.c;
    }

    public static void a(g controller, Context context) {
        controller.c(context);
    }

    public void a(Context context) {
        this.c = context;
        cn.jiguang.ce.b.a().a(8000, h.a().f() * 1000, this.d_3);
    }

    public void a(Context context, boolean reschedule) {
        cn.jiguang.bt.d.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Run the full restart when the last refresh is older than the heartbeat interval plus five seconds
        if (this.e_3 > 0 && SystemClock.elapsedRealtime() > this.e_3 + ((h.a().f() + 5) * 1000)) {
            cn.jiguang.bt.d.f(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // With f() returning 60 and e_3 stamped at 100000 ms, any call after 165000 ms takes
            // this branch.
            a(context);
            c(context);
        } else if (reschedule) {
            a(context);
            b(context);
        } else {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Unlike b(Context), always cancels the alarm whatever the stored flag says, uses the stored
     * context, and re-registers d_3.
     */
    public void b() {
        this.e_3 = SystemClock.elapsedRealtime();
        a.a(this.c);
        cn.jiguang.ce.b.a().a(8000, h.a().f() * 1000, this.d_3);
    }
}
