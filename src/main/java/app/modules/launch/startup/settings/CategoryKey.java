package app.modules.launch.startup.settings;

import thirdparty.config.remote.RemoteConfig;

/**
 * A setting read from the remote config under its own name.
 */
public final class CategoryKey<ValueType extends KeyValue<?>> extends SettingKey<ValueType> {

    public CategoryKey(String name, ValueType defaultValue, Resolver<String, ValueType> resolver) {
        super(name, defaultValue, resolver);
    }

    @Override
    public String lookup(String name) {
        return RemoteConfig.INSTANCE.getString(name, null);
    }
}
