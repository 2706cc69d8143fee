package app.modules.launch.startup.settings;

import java.lang.reflect.Method;

import modules.config.remote.binding.annotation.ConfigKey;

/**
 * Resolves the remote-config name of a flag: the name its getter's ConfigKey annotation gives, or
 * the given name where the getter carries none.
 */
public final class StringResolver {
    public static final StringResolver INSTANCE = new StringResolver();

    public final String resolve(String getterName, Class<?> flags) {
        for (Method method : flags.getMethods()) {
            ConfigKey key = method.getAnnotation(ConfigKey.class);
            if (key != null && method.getName().equals(getterName)) {
                return key.name();
            }
        }
        return getterName;
    }
}
