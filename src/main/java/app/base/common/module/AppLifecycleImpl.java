package app.base.common.module;

import android.app.Application;

import app.framework.lifecycle.AppLifecycle;
import app.framework.lifecycle.AttributionInfo;

import bootstrap.core.provider.DefaultProvider;
import bootstrap.core.provider.ProviderRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import service.api.registry.core.ServiceRegistry;

public final class AppLifecycleImpl implements AppLifecycle
{

    @Override
    public  void onAttributionComplete(final Application application, final AttributionInfo attributionInfo, final boolean agree)
    {
        // 交由接口默认实现处理
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, attributionInfo, agree);
    }

    @Override
    public  void onBaseContextAttached(final Application application, final boolean agree, final boolean agreeEver)
    {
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
