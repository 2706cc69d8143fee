/*
 * Supplies four setting keys through a lazily created shared instance. Three keys look up a
 * category name through StringResolver against the FeatureFlags contract and wrap it in a
 * CategoryKey with a default value and a resolver that matches the value type. The subscription
 * key instead uses a FixedKey built from two decoded strings.
 */
package app.feature.impl;

import app.modules.launch.startup.settings.CategoryKey;
import app.modules.launch.startup.settings.FixedKey;
import app.modules.launch.startup.settings.StringResolver;
import app.modules.launch.startup.settings.IntKey;
import app.modules.launch.startup.settings.IntKeyResolver;
import app.modules.launch.startup.settings.SettingKey;
import app.modules.launch.startup.settings.LongKey;
import app.modules.launch.startup.settings.LongKeyResolver;
import app.modules.launch.startup.settings.StringKey;
import modules.services.api.contract.FeatureFlags;
import tll.rtle.rtle.support.StringDecoder;
import app.modules.launch.startup.settings.StringKeyResolver;

public final class FeatureFlagsImpl implements FeatureFlags {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile FeatureFlagsImpl instance;

    public static FeatureFlagsImpl getInstance() {
        if (instance == null) {
            synchronized (FeatureFlagsImpl.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two racing first callers from
                    // each creating an instance.
                    instance = new FeatureFlagsImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public SettingKey<IntKey> getWhitePackageFlag() {
        String category = StringResolver.INSTANCE.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}), FeatureFlags.class);
        // The default here is -1, unlike the crazy-subscription key, whose default is 0.
        return new CategoryKey<>(category, new IntKey(-1), IntKeyResolver.INSTANCE);
    }

    @Override
    public SettingKey<LongKey> getSubscriptionFlag() {
        // There is no category lookup here, and the default is 10000 as a long.
        return new FixedKey<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new LongKey(10000L), LongKeyResolver.INSTANCE);
    }

    @Override
    public SettingKey<IntKey> getCrazySubscriptionFlag() {
        String category = StringResolver.INSTANCE.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}), FeatureFlags.class);
        return new CategoryKey<>(category, new IntKey(0), IntKeyResolver.INSTANCE);
    }

    @Override
    public SettingKey<StringKey> getStringFlag() {
        String category = StringResolver.INSTANCE.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}), FeatureFlags.class);
        return new CategoryKey<>(category, new StringKey(StringDecoder.decode(new byte[]{}, new byte[]{})), StringKeyResolver.INSTANCE);
    }
}
