/*
 * Holds one process-wide attribution value in a volatile field, backed by a private preferences
 * file that stores the enum constant's name. getConfig fills the field from that file the first
 * time it is empty. saveConfig writes both memory and file, while startLoginConfig and prepare
 * change only memory. startLogin registers its listener, then resolves a value from memory, then
 * the file, then TimeProvider's natural mode, and hands it to every registered listener through
 * requestAuth.
 */
package app.core.common.startup.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.core.startup.provider.TimeProvider;
import platform.launch.api.AppConfig;

/**
 * The attribution of this install: NATURAL or UNNATURAL. A saved result stands; otherwise the mode
 * the settings give decides it, and each listener hears the result once it is known.
 */
public final class AuthProviderImpl implements AuthProvider {
    public static final AuthProviderImpl instance = new AuthProviderImpl();

    private static final String PREFS = "attribution";
    private static final String KEY = "config";

    /**
     * Created on first use by ListenerListFactory; every access in add, remove and the snapshot
     * runs under this object's monitor.
     */
    private final Lazy<List<Function1<? super AppConfig, ? extends Unit>>> listeners = LazyKt.lazy(ListenerListFactory.instance);
    private volatile AppConfig config;

    private AuthProviderImpl() {
    }

    private List<Function1<? super AppConfig, ? extends Unit>> listeners() {
        return listeners.getValue();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public AppConfig getConfig(Context context) {
        if (config == null) {
            String saved = prefs(context).getString(KEY, null);
            if (saved != null) {
                // valueOf throws IllegalArgumentException if the stored name is no longer an
                // AppConfig constant.
                config = AppConfig.valueOf(saved);
            }
        }
        return config;
    }

    @Override
    public void saveConfig(Context context, AppConfig config) {
        this.config = config;
        prefs(context).edit().putString(KEY, config.name()).apply();
    }

    @Override
    public void startLoginConfig(Context context, AppConfig config) {
        this.config = config;
    }

    @Override
    public void prepare(Context context, AppConfig config) {
        // Fills memory only when neither memory nor the file holds a value, so an earlier saved
        // result wins; nothing is written to disk.
        if (getConfig(context) == null) {
            this.config = config;
        }
    }

    @Override
    public synchronized void addListener(Function1<? super AppConfig, Unit> listener) {
        // Duplicate registrations are ignored, so a listener passed to startLogin twice is still
        // called once per requestAuth.
        if (!listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    @Override
    public synchronized void removeListener(Function1<? super AppConfig, Unit> listener) {
        listeners().remove(listener);
    }

    @Override
    public void requestAuth(Context context, AppConfig config) {
        List<Function1<? super AppConfig, ? extends Unit>> current;
        synchronized (this) {
            // Copies the list under the lock and invokes outside it, so a listener can add or
            // remove listeners during its callback without a ConcurrentModificationException.
            current = new ArrayList<>(listeners());
        }
        for (Function1<? super AppConfig, ? extends Unit> listener : current) {
            listener.invoke(config);
        }
    }

    @Override
    public void startLogin(Context context, Function1<? super AppConfig, Unit> listener) {
        addListener(listener);
        AppConfig known = getConfig(context);
        if (known == null) {
            // If this also gives null, the listener stays registered but is not called now.
            known = TimeProvider.LOCATOR.locate().getNaturalMode();
        }
        if (known != null) {
            requestAuth(context, known);
        }
    }

    @Override
    public void authWithCallback(Context context, Function1<? super AppConfig, Unit> callback) {
        startLogin(context, callback);
    }
}
