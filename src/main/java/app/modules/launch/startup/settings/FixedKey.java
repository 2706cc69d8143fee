package app.modules.launch.startup.settings;

import thirdparty.config.remote.RemoteConfig;

/**
 * A setting read from the remote config under a key of a fixed category.
 */
public final class FixedKey<ValueType extends KeyValue<?>> extends SettingKey<ValueType> {
    public final String category;

    public FixedKey(String category, String name, ValueType defaultValue, Resolver<String, ValueType> resolver) {
        super(name, defaultValue, resolver);
        this.category = category;
    }

    @Override
    public String lookup(String name) {
        return RemoteConfig.INSTANCE.getString(category + name, null);
    }
}
