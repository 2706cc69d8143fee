/*
 * Declares an authentication service that exposes an AppConfig, registers and removes AppConfig
 * listeners, runs login flows and saves config. Callers reach it through the nested Holder
 * singleton, which returns AuthProviderImpl.instance.
 */
package app.core.common.startup.auth;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppConfig;
import app.core.startup.provider.ServiceProvider;

public interface AuthProvider
extends ServiceProvider {
    /**
     * With holder, callers can write AuthProvider.holder.get() without naming the implementation
     * class.
     */
    public static final AuthProvider.Holder holder = AuthProvider.Holder.instance;

    public void addListener(Function1<? super AppConfig, Unit> listener);

    public void authWithCallback(Context context, Function1<? super AppConfig, Unit> callback);

    @Override
    public AppConfig getConfig(Context context);

    public void prepare(Context context, AppConfig config);

    public void requestAuth(Context context, AppConfig config);

    public void removeListener(Function1<? super AppConfig, Unit> listener);

    public void startLogin(Context context, Function1<? super AppConfig, Unit> listener);

    public void startLoginConfig(Context context, AppConfig config);

    public void saveConfig(Context context, AppConfig config);

    public static final class Holder {
        public static final Holder instance = new Holder();

        /**
         * Returns the same AuthProviderImpl.instance on every call; no instance is created here.
         */
        public final AuthProvider get() {
            return AuthProviderImpl.instance;
        }
    }

}
