package app.feature.impl;

import Strings2.config.settings.source.lookup.CategoryKey;
import Strings2.config.settings.source.lookup.FixedKey;
import Strings2.config.settings.source.lookup.StringResolver;
import Strings2.config.settings.model.keys.IntKey;
import Strings2.config.settings.model.keys.IntKeyResolver;
import Strings2.config.settings.model.keys.Key;
import Strings2.config.settings.model.keys.LongKey;
import Strings2.config.settings.model.keys.LongKeyResolver;
import Strings2.config.settings.model.keys.StringKey;
import Strings2.base.common.flags.FeatureFlags;
import Strings2.base.common.support.StringDecoder;
import Strings2.config.settings.model.keys.StringKeyResolver;

public final class FeatureFlagsImpl implements FeatureFlags {

    public static volatile FeatureFlagsImpl instance;

    public static FeatureFlagsImpl getInstance() {
        if (instance == null) {
            synchronized (FeatureFlagsImpl.class) {
                if (instance == null) {
                    instance = new FeatureFlagsImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Key<IntKey> getWhitePackageFlag() {
        String category = StringResolver.INSTANCE.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}), FeatureFlags.class);
        return new CategoryKey<>(category, new IntKey(-1), IntKeyResolver.INSTANCE);
    }

    @Override
    public Key<LongKey> getSubscriptionFlag() {
        return new FixedKey<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new LongKey(10000L), LongKeyResolver.INSTANCE);
    }

    @Override
    public Key<IntKey> getCrazySubscriptionFlag() {
        String category = StringResolver.INSTANCE.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}), FeatureFlags.class);
        return new CategoryKey<>(category, new IntKey(0), IntKeyResolver.INSTANCE);
    }

    @Override
    public Key<StringKey> getStringFlag() {
        String category = StringResolver.INSTANCE.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}), FeatureFlags.class);
        return new CategoryKey<>(category, new StringKey(StringDecoder.decode(new byte[]{}, new byte[]{})), StringKeyResolver.INSTANCE);
    }
}
