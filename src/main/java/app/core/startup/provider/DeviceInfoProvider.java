/*
 * Declares a large set of device and app getters (identifiers, hardware details, channel, display
 * strings, URLs), plus helpers and a Locator that returns the implementation registered in
 * ServiceRegistry. The crash, report and topic settings reach the registered instance through
 * LOCATOR.locate() and ask it for getDeviceId. DefaultImpls and DeviceInfoUtil are static helpers
 * that take the provider explicitly and forward to another of its methods.
 */
package app.core.startup.provider;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines device info provider.
 */
public interface DeviceInfoProvider {

    Locator LOCATOR = Locator.INSTANCE;

    String getDeviceId(Context context);

    String getBrand(Context context);

    String getManufacturer(Context context);

    String getModel(Context context);

    String getProduct(Context context);

    /**
     * The only getter here that takes no Context.
     */
    String getDeviceName();

    String getHardware(Context context);

    String getOsVersion(Context context);

    int getCpuCount(Context context);

    int getCoreCount(Context context);

    int getRamSize(Context context);

    String getSerial(Context context);

    String getAlias(Context context);

    String getHeader(Context context);

    String getSummary(Context context);

    String getCaption(Context context);

    int getIconRes(Context context);

    String getSubtitle(Context context);

    String getFooter(Context context);

    String getDescription(Context context);

    int getCode(Context context);

    String getAppName(Context context);

    String getNote(Context context);

    String getLabel(Context context);

    int getAppNameRes(Context context);

    int getChannelId(Context context);

    String getChannelName(Context context);

    String getAppKey(Context context);

    String getAppVersion(Context context);

    String getEnvironment(Context context);

    /**
     * Keyed by a string instead of a Context.
     */
    String getHost(String key);

    int getTextResId(Context context);

    String getVersionText(Context context);

    String getFooterValue(Context context);

    String buildSupportUrl(Context context);

    String buildMailUrl(Context context);

    String getDeviceModel(Context context);

    String getDeviceUrl(Context context);

    String getUrl(Context context);

    /**
     * Holds a reusable body for getSummary that Java implementers can call, since they cannot
     * inherit an interface default.
     */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Answers with the caption instead of computing a separate summary: if getCaption returns
         * C, this also returns C.
         */
        public static String getSummary(DeviceInfoProvider provider, Context context) {
            return provider.getCaption(context);
        }
    }

    public final class DeviceInfoUtil {

        /**
         * Both arguments are null-checked before the provider is touched, so a null provider or
         * context throws instead of reaching getSerial.
         */
        public static String read(DeviceInfoProvider provider, Context context) {
            Intrinsics.checkNotNullParameter(provider, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return provider.getSerial(context);
        }
    }

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        /**
         * Reads the registry map under its lock and casts the entry if the type matches; otherwise
         * it throws with this interface's class name.
         */
        public final DeviceInfoProvider locate() {
            Lock lock = ServiceRegistry.INSTANCE.getLock();
            lock.lock();
            DeviceInfoProvider tempInstance;
            try {
                // Keyed by the interface class, so implementations must be registered under
                // DeviceInfoProvider.class, not under their own class.
                Object instance = ServiceRegistry.INSTANCE.getServices().get(DeviceInfoProvider.class);
                tempInstance = (instance instanceof DeviceInfoProvider ? (DeviceInfoProvider) instance : null);
            } finally {
                lock.unlock();
            }
            // Checked after the lock is released, so the exception is built and thrown without
            // holding the registry lock.
            if (tempInstance == null) {
                String name = DeviceInfoProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return tempInstance;
        }
    }
}
