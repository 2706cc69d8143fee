package app.core.startup.sdk.topic;

import android.app.Application;

import app.util.system.runtime.AppContextHolder;

import plaao.dridpatar_2;
import plaao.taara.poo.oiiRlol_2;

import thirdparty.config.remote.RemoteConfig;
import thirdparty.topic.InitGuard;
import thirdparty.topic.TopicSettings;

import tasks.Task;

import app.core.startup.base.init.BaseAppInitializer;
import app.core.startup.provider.DeviceInfoProvider;
import tll.rtle.rtle.support.StringDecoder;

public final class TopicInitializer extends BaseAppInitializer {

    public static final TopicInitializer instance = new TopicInitializer();

    @Override
    public void onInit(Application application) {
        Task.submit(() -> initTopic(application));
    }

    public static final dridpatar_2 initTopic(Application application) {
        InitGuard.init(application, TopicConfig.class);
        return dridpatar_2.rtle;
    }

    public static final class TopicConfig extends TopicSettings {
        @Override
        public String getEnvironment() {
            String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(AppContextHolder.get());
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public String getAppName() {
            String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(AppContextHolder.get());
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public String getDomain() {
            String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(AppContextHolder.get());
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public int getInt(String key, int fallback) {
            return RemoteConfig.INSTANCE.getInt(key, fallback);
        }

        @Override
        public long getLong(String key, long fallback) {
            return RemoteConfig.INSTANCE.getLong(key, fallback);
        }

        @Override
        public String getString(String key, String fallback) {
            String value = RemoteConfig.INSTANCE.getString(key, fallback);
            oiiRlol_2.rdRe(value);
            return value;
        }
    }
}
