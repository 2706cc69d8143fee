/*
 * A Kotlin-style zero-argument function object whose invoke builds a new, empty ArrayList typed
 * for AppConfig callbacks, for any place that expects a Function0 supplying a listener list.
 */
package app.core.common.startup.auth;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import platform.launch.api.AppConfig;

public final class ListenerListFactory extends Lambda<List<Function1<? super AppConfig, ? extends Unit>>> implements Function0<List<Function1<? super AppConfig, ? extends Unit>>> {

    public static final ListenerListFactory instance = new ListenerListFactory();

    public ListenerListFactory() {
        // The arity of 0 passed to Lambda matches the Function0 interface.
        super(0);
    }

    @Override
    public final List<Function1<? super AppConfig, ? extends Unit>> invoke() {
        return new ArrayList<>();
    }
}
