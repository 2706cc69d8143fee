/*
 * Contract of one start-up module, called by the application's delegate in a fixed order.
 * onBaseContextAttached comes at attach; then every module's registrant runs, then onCreate. After
 * that comes either onPrivacyAgreementAgreed or the disagreed step, and onAttributionComplete once
 * an attribution is known. DefaultImpls holds a body for each step that does nothing, for
 * implementers that forward to it.
 */
package platform.launch.api;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

/**
 * One module of the app's start: told of each step of the application's life.
 */
public interface AppLifecycle {

    void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed);

    void onCreate(Application application, boolean mainProcess, boolean privacyAgreed);

    /**
     * Dispatched at most once per delegate, either during create or when agreement is reported
     * later.
     */
    void onPrivacyAgreementAgreed(Application application, boolean mainProcess);

    /**
     * Called during create only when the agreement was not agreed at attach; agreement may still
     * arrive afterwards through onPrivacyAgreementAgreed.
     */
    void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess);

    /**
     * The delegate does not guard this step, so it can reach a module more than once.
     */
    void onAttributionComplete(Application application, AppConfig config, boolean mainProcess);

    /** The registrant run against the service registry before onCreate, or null. */
    Function1<ServiceRegistry, Unit> provideServiceRegistrant();

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onBaseContextAttached(AppLifecycle lifecycle, Application application, boolean mainProcess, boolean privacyAgreed) {
        }

        public static void onCreate(AppLifecycle lifecycle, Application application, boolean mainProcess, boolean privacyAgreed) {
        }

        public static void onPrivacyAgreementAgreed(AppLifecycle lifecycle, Application application, boolean mainProcess) {
        }

        public static void onPrivacyAgreementDisagreedWhenApplicationOnCreate(AppLifecycle lifecycle, Application application, boolean mainProcess) {
        }

        public static void onAttributionComplete(AppLifecycle lifecycle, Application application, AppConfig config, boolean mainProcess) {
        }

        public static Function1<ServiceRegistry, Unit> provideServiceRegistrant(AppLifecycle lifecycle) {
            // Null means no registrant; the delegate checks for null and skips the module.
            return null;
        }
    }
}
