/*
 * Concrete Tinker application entry that builds the list of startup modules, installs and starts
 * the Tinker patch manager, and answers privacy and attribution queries by delegating to provider
 * holders. When the base context is attached, Tinker is installed. After the user agrees to the
 * privacy terms, the superclass handling runs first, and then, in the main process only, Tinker is
 * initialised and started. The service registrant it supplies is App$Registrant.
 */
package trade.cleanup.matrices.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import shell.ui.base.common.PrivacyGate;

import hotfix.patch.manager.TinkerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.business.module.auth.AuthModule;
import app.core.common.startup.auth.AuthProvider;
import app.main.core.ui.splash.LaunchModule;
import platform.common.module.analytics.AnalyticsModule;
import app.main.feature.settings.AttributionListener;
import tll.rtle.rtle.chatui.MapSdkInitializer;
import tll.rtle.rtle.ipRdpl.weather.BaiduSdkInitializer;
import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;

import services.registry.core.base.ServiceRegistry;

public final class App extends TinkerBaseApplication {

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime,
            Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public List<AppLifecycle> collect() {
        // The ArrayList keeps insertion order, so the thirteen modules are handed to the caller of
        // collect() in exactly the order written below.
        ArrayList<AppLifecycle> result = new ArrayList<>();

        result.add(new AuthModule());
        // Two different classes named AppInitializer, from separate packages, are both added,
        // which is why each is written with its fully qualified name.
        result.add(new platform.business.module.init.AppInitializer());
        result.add(new LaunchModule());
        result.add(new platform.business.module.service.ServiceModule());
        result.add(new platform.business.module.registry.RegistryModule());
        result.add(new platform.common.module.init.AppInitializer());
        result.add(new AttributionListener());
        result.add(new BaiduSdkInitializer());
        result.add(new platform.common.module.push.PushModule());
        result.add(new AnalyticsModule());
        result.add(new MapSdkInitializer());
        result.add(new platform.common.module.device.DeviceInfoModule());
        result.add(new platform.common.module.storage.StorageModule());

        return result;
    }

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean attach) {
        // This override replaces the base forwarder, so ReportUploader's default
        // onBaseContextAttached is not run here; only the Tinker install happens.
        TinkerManager.installTinker(this);
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        // Calling super first runs the ReportUploader default handling before any Tinker setup.
        super.onPrivacyAgreementAgreed(application, mainProcess);

        // Secondary processes skip Tinker initialisation and start; only the main process performs
        // them, and initTinker runs before start.
        if (mainProcess) {
            TinkerManager.initTinker(this);
            TinkerManager.start();
        }
    }

    @Override
    public boolean isPrivacyAgreementAgreed(Context context) {
        // The provider is fetched on every call, and its answer is not cached here.
        return PrivacyGate.PROVIDER.get().isPrivacyAgreementAgreed(context);
    }

    @Override
    public AppConfig getAttribution(Context context) {
        return AuthProvider.holder.get().getConfig(context);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return App$Registrant.INSTANCE;
    }
}
