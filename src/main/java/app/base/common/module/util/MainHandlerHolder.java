/*
 * Exposes one Handler bound to the main looper, created when the class initializes, so work posted
 * to it from any thread runs on the main thread. The static getter and the Accessor instance both
 * return that same Handler.
 */
package app.base.common.module.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainHandlerHolder {
    public static final Accessor accessor = new Accessor((DefaultConstructorMarker) null);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Accessor {
        public Accessor() {}

        public /* synthetic */ Accessor(DefaultConstructorMarker marker) {
            this();
        }

        public final Handler getMainHandler() {
            return MainHandlerHolder.getMainHandler();
        }
    }

    public static final Handler getMainHandler() {
        return mainHandler;
    }
}
