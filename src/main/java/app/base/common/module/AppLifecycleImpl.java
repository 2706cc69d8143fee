/*
 * Implements the app launch lifecycle callbacks, and its own work is installing a DefaultProvider
 * into ProviderRegistry when the base context is attached. Attribution completion and the service
 * registrant go to the interface's default implementations, and the creation and privacy-agreement
 * callbacks do nothing.
 */
package app.base.common.module;

import android.app.Application;

import platform.launch.api.AppLifecycle;
import platform.launch.api.AppConfig;

import bootstrap.core.provider.DefaultProvider;
import bootstrap.core.provider.ProviderRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

public final class AppLifecycleImpl implements AppLifecycle
{

    @Override
    public  void onAttributionComplete(final Application application, final AppConfig attributionInfo, final boolean agree)
    {
        // 交由接口默认实现处理
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, attributionInfo, agree);
    }

    @Override
    public  void onBaseContextAttached(final Application application, final boolean agree, final boolean agreeEver)
    {
        // Neither agree nor agreeEver is checked, so the provider is installed every time this
        // callback runs, whatever the privacy-consent state.
        ProviderRegistry.install(new DefaultProvider());
    }

    @Override
    public  void onCreate(final Application application, final boolean fullScreen, final boolean agree)
    {
    }

    @Override
    public  void onPrivacyAgreementAgreed(final Application application, final boolean agree)
    {
    }

    @Override
    public  void onPrivacyAgreementDisagreedWhenApplicationOnCreate(final Application application, final boolean agree)
    {
    }

    @Override
    public  Function1<ServiceRegistry, Unit> provideServiceRegistrant()
    {
        // 交由接口默认实现处理
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
