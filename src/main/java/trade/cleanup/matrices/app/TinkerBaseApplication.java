/*
 * Adapts Tinker's ApplicationLike to the ReportUploader interface. Each ReportUploader callback
 * forwards to that interface's DefaultImpls with this object as receiver, while ApplicationLike's
 * own onBaseContextAttached(Context) and onCreate() forward to a CacheEntry bound to this object.
 * The CacheEntry is built once, on first use through getDelegate. Subclasses must provide the
 * privacy-agreement state and the attribution config.
 */
package trade.cleanup.matrices.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import platform.launch.api.CacheEntry;
import platform.launch.api.ReportUploader;

import services.registry.core.base.ServiceRegistry;

public abstract class TinkerBaseApplication extends ApplicationLike implements ReportUploader {

    public TinkerBaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * SYNCHRONIZED mode ensures that concurrent first calls build only one CacheEntry. The field
     * is public, so code outside this class can also reach the Lazy directly.
     */
    public final Lazy delegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DelegateSupplier());

    private final CacheEntry<ReportUploader> getDelegate() {
        // The first call runs DelegateSupplier; later calls return the same cached entry. The cast
        // is unchecked.
        return (CacheEntry) delegate$delegate.getValue();
    }

    private final class DelegateSupplier extends Lambda implements Function0 {
        DelegateSupplier() {
            super(0);
        }

        @Override
        public final CacheEntry<ReportUploader> invoke() {
            // TinkerBaseApplication.this binds the entry to the enclosing application object
            // rather than to the supplier lambda.
            return new CacheEntry<>(TinkerBaseApplication.this);
        }
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        // DefaultImpls is how Java code reaches a Kotlin interface's default method bodies; each
        // forwarder below passes this as the receiver.
        ReportUploader.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public List<AppLifecycle> collect() {
        return ReportUploader.DefaultImpls.collect(this);
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
        ReportUploader.DefaultImpls.onPrivacyAgreementDisagreedWhenApplicationOnCreate(this, application, mainProcess);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean attach) {
        ReportUploader.DefaultImpls.onBaseContextAttached(this, application, mainProcess, attach);
    }

    @Override
    public void onCreate(Application application,boolean mainProcess, boolean attach) {
        ReportUploader.DefaultImpls.onCreate(this, application, mainProcess, attach);
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        ReportUploader.DefaultImpls.onPrivacyAgreementAgreed(this, application, mainProcess);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // This one-argument overload comes from ApplicationLike and is separate from the
        // three-argument ReportUploader callback above. getApplication() supplies the real
        // Application instance.
        getDelegate().attach(base, getApplication());
    }

    @Override
    public void onCreate() {
        // Like attach, creation is routed through the same lazily built CacheEntry.
        getDelegate().create(getApplication());
    }

    @Override
    public abstract boolean isPrivacyAgreementAgreed(Context context);

    @Override
    public abstract AppConfig getAttribution(Context context);

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return ReportUploader.DefaultImpls.provideServiceRegistrant(this);
    }
}
