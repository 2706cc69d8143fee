package platform.launch.api;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

/**
 * The host of the app's modules (the application itself): lists the modules, and tells whether the
 * privacy agreement is agreed and what the attribution is.
 */
public interface ReportUploader extends AppLifecycle {

    /** The modules, in the order they are told of each step. */
    List<AppLifecycle> collect();

    boolean isPrivacyAgreementAgreed(Context context);

    /** The attribution, or null while it is not known. */
    AppConfig getAttribution(Context context);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static List<AppLifecycle> collect(ReportUploader host) {
            return Collections.emptyList();
        }

        public static void onBaseContextAttached(ReportUploader host, Application application, boolean mainProcess, boolean privacyAgreed) {
        }

        public static void onCreate(ReportUploader host, Application application, boolean mainProcess, boolean privacyAgreed) {
        }

        public static void onPrivacyAgreementAgreed(ReportUploader host, Application application, boolean mainProcess) {
        }

        public static void onPrivacyAgreementDisagreedWhenApplicationOnCreate(ReportUploader host, Application application, boolean mainProcess) {
        }

        public static void onAttributionComplete(ReportUploader host, Application application, AppConfig config, boolean mainProcess) {
        }

        public static Function1<ServiceRegistry, Unit> provideServiceRegistrant(ReportUploader host) {
            return null;
        }
    }
}
