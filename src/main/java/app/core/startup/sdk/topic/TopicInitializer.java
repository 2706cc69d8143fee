/*
 * Startup step that initializes the topic library off the main thread and supplies its settings
 * class. onInit schedules initTopic on the background executor, which passes TopicConfig as a
 * class for the library to use. TopicConfig builds its string settings from the registered device
 * id and forwards its typed lookups to RemoteConfig.
 */
package app.core.startup.sdk.topic;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import thirdparty.config.remote.RemoteConfig;
import thirdparty.topic.InitGuard;
import thirdparty.topic.TopicSettings;

import tasks.Task;

import app.base.core.init.startup.BaseInitializer;
import app.core.startup.provider.DeviceInfoProvider;
import tll.rtle.rtle.support.StringDecoder;

public final class TopicInitializer extends BaseInitializer {

    public static final TopicInitializer instance = new TopicInitializer();

    @Override
    public void onInit(Application application) {
        // onInit returns at once and the library is set up later on a background thread, so code
        // running right after onInit cannot assume the library is ready.
        Task.callOn(() -> initTopic(application), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns Unit so it can serve as the result of the background task's callable.
     */
    public static final Unit initTopic(Application application) {
        InitGuard.init(application, TopicConfig.class);
        return Unit.INSTANCE;
    }

    /**
     * Handed over by class rather than as an instance, so it keeps no Application field and
     * reaches the app through Utils.getApp().
     */
    public static final class TopicConfig extends TopicSettings {
        @Override
        public String getEnvironment() {
            // Throws ServiceNotRegisteredException if DeviceInfoProvider is not registered by the
            // time the library asks for this value.
            String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(Utils.getApp());
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public String getAppName() {
            String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(Utils.getApp());
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public String getDomain() {
            String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(Utils.getApp());
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public int getInt(String key, int fallback) {
            // Typed lookups go straight to RemoteConfig with the caller's key and fallback.
            return RemoteConfig.INSTANCE.getInt(key, fallback);
        }

        @Override
        public long getLong(String key, long fallback) {
            return RemoteConfig.INSTANCE.getLong(key, fallback);
        }

        @Override
        public String getString(String key, String fallback) {
            String value = RemoteConfig.INSTANCE.getString(key, fallback);
            // Throws if RemoteConfig returns null, so callers never receive a null string from
            // this method.
            Intrinsics.checkNotNull(value);
            return value;
        }
    }
}
