/*
 * A lifecycle module whose only work comes at privacy agreement: it starts the task manager, the
 * report SDK and the topic config, in this order and in every process, since mainProcess is not
 * checked. The other steps are empty or use AppLifecycle's defaults.
 */
package platform.business.module.init;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import services.registry.core.base.ServiceRegistry;
import app.core.startup.sdk.report.SdkEntry;
import app.core.startup.sdk.task.TaskInitializer;
import app.core.startup.sdk.topic.TopicInitializer;

/**
 * Start-up module named by App.collect(): once the privacy agreement is agreed, it starts the task manager,
 * the report SDK and the remote topic config.
 */
public final class AppInitializer implements AppLifecycle {

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        // These run each time the agreement step is delivered; this module keeps no guard against
        // a second call.
        TaskInitializer.instance.start(application);
        SdkEntry.instance.start(application);
        TopicInitializer.instance.start(application);
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        // A Java class that implements a Kotlin interface must call DefaultImpls itself to get the
        // interface's default body, passing itself as the receiver.
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
