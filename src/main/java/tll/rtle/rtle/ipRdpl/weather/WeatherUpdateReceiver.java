/*
 * Carries weather results between components of one process through LocalBroadcastManager.
 * Companion.sendUpdate wraps a WeatherResultBean and a message in an intent, register subscribes a
 * WeatherUpdateReceiver subclass, and onReceive unpacks the extras and hands them to the
 * subclass's onUpdate. A receiver sees only broadcasts sent while it is registered, and it should
 * be unregistered with the same instance. The action and extra keys are strings decoded once, when
 * the class loads.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tll.rtle.rtle.support.StringDecoder;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public abstract class WeatherUpdateReceiver extends BroadcastReceiver {

    public static final String EXTRA_BEAN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_MESSAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final UpdateRegistrar Companion = new UpdateRegistrar(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, so a broader filter still never reaches
        // onUpdate with them.
        if (Intrinsics.areEqual(intent.getAction(), ACTION)) {
            Serializable serializableExtra = intent.getSerializableExtra(EXTRA_BEAN);
            if (serializableExtra == null) {
                // A broadcast without the bean extra fails here with NullPointerException instead
                // of reaching onUpdate; a Serializable of another type fails the cast below with
                // ClassCastException.
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            WeatherResultBean bean = (WeatherResultBean) serializableExtra;
            String stringExtra = intent.getStringExtra(EXTRA_MESSAGE);
            // A missing message extra becomes an empty string, so this path never passes a null
            // msg.
            onUpdate(bean, stringExtra == null ? "" : stringExtra);
        }
    }

    /**
     * Subclasses implement this; onReceive calls it once per matching broadcast, with a non-null
     * bean and message.
     */
    public abstract void onUpdate(WeatherResultBean bean, String msg);

    public static final class UpdateRegistrar {

        public UpdateRegistrar() {}

        public UpdateRegistrar(DefaultConstructorMarker marker) {
            this();
        }

        public final void register(Context context, WeatherUpdateReceiver receiver) {
            // The filter matches a single action string; onReceive then compares the action
            // against ACTION again.
            IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        }

        public final void unregister(Context context, BroadcastReceiver receiver) {
            // Removes every filter registered for this receiver instance; passing a different
            // instance leaves the registered one subscribed.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }

        public final void sendUpdate(Context context, WeatherResultBean bean, String msg) {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), bean);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            // LocalBroadcastManager keeps the intent inside this process and delivers it later on
            // the main thread, so sendUpdate returns before any onUpdate runs.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
