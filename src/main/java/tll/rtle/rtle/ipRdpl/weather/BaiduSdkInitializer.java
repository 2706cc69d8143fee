package tll.rtle.rtle.ipRdpl.weather;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import services.registry.core.base.ServiceRegistry;

/**
 * Start-up module named by App.collect(): the location and map SDK start.
 */
public final class BaiduSdkInitializer implements AppLifecycle {

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(application, true);
        SDKInitializer.initialize(application);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
