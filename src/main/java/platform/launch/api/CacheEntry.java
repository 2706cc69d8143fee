/*
 * Application delegate that drives a host and the modules it collects through start-up. attach
 * must run first: it records the process and agreement state and builds the module list, host
 * first. create then runs every registrant before any onCreate, and afterwards dispatches either
 * agreement and attribution or the disagreed step. current, set at attach, lets later code reach
 * the running delegate to report agreement or attribution.
 */
package platform.launch.api;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

/**
 * The application's delegate: runs the host and every module it collects through the steps of the
 * app's life (attach, registrants into the service registry, create, privacy agreed or disagreed,
 * attribution complete).
 */
public final class CacheEntry<T extends ReportUploader> {

    /**
     * volatile, so threads other than the attaching one see the delegate once it is set.
     */
    private static volatile CacheEntry<?> current;

    private final T host;
    private final List<AppLifecycle> modules = new ArrayList<>();
    private Application application;
    private boolean mainProcess;
    private boolean privacyAgreed;
    /**
     * Guards the agreed step so that it reaches modules once, whether it comes from create or from
     * a later report.
     */
    private boolean agreedDispatched;

    public CacheEntry(T host) {
        this.host = host;
    }

    /** The delegate of the running application, or null before it attaches. */
    public static CacheEntry<?> getCurrent() {
        return current;
    }

    public void attach(Context base, Application application) {
        current = this;
        this.application = application;
        mainProcess = isMainProcess(base);
        privacyAgreed = host.isPrivacyAgreementAgreed(base);
        // Cleared first, so a repeated attach does not list the modules twice.
        modules.clear();
        // The host is itself a module and is told of each step before the collected modules.
        modules.add(host);
        modules.addAll(host.collect());
        for (AppLifecycle module : modules) {
            module.onBaseContextAttached(application, mainProcess, privacyAgreed);
        }
    }

    public void create(Application application) {
        // All registrants run before any onCreate, so their services are in the registry by the
        // time any module creates.
        for (AppLifecycle module : modules) {
            Function1<ServiceRegistry, Unit> registrant = module.provideServiceRegistrant();
            if (registrant != null) {
                registrant.invoke(ServiceRegistry.INSTANCE);
            }
        }
        for (AppLifecycle module : modules) {
            module.onCreate(application, mainProcess, privacyAgreed);
        }
        if (privacyAgreed) {
            onPrivacyAgreementAgreed();
            // Attribution is asked for only after agreement. A null result sends nothing now, and
            // onAttributionComplete can be called later once it is known.
            AppConfig config = host.getAttribution(application);
            if (config != null) {
                onAttributionComplete(config);
            }
        } else {
            for (AppLifecycle module : modules) {
                module.onPrivacyAgreementDisagreedWhenApplicationOnCreate(application, mainProcess);
            }
        }
    }

    /** The user agreed to the privacy agreement: modules that waited for it start, once. */
    public synchronized void onPrivacyAgreementAgreed() {
        if (agreedDispatched) {
            return;
        }
        // Set before the loop, so a module that reports agreement from inside its own callback
        // returns early instead of dispatching again (the monitor is reentrant).
        agreedDispatched = true;
        privacyAgreed = true;
        for (AppLifecycle module : modules) {
            module.onPrivacyAgreementAgreed(application, mainProcess);
        }
    }

    public void onAttributionComplete(AppConfig config) {
        for (AppLifecycle module : modules) {
            module.onAttributionComplete(application, config, mainProcess);
        }
    }

    private static boolean isMainProcess(Context context) {
        String name = null;
        // API 28 adds Application.getProcessName; older versions scan the running processes for
        // this pid.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        // An unknown name counts as the main process. Otherwise a process named
        // "com.example.app:push" does not match package "com.example.app", so it is not main.
        return name == null || name.equals(context.getPackageName());
    }
}
