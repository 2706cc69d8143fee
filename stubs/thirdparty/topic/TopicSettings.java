/*
 * Stand-in for the settings class of the outside remote topic-config SDK: the app subclasses it to
 * give the SDK its environment, app name, domain and typed config reads.
 */
package thirdparty.topic;

public abstract class TopicSettings {
    public abstract String getEnvironment();

    public abstract String getAppName();

    public abstract String getDomain();

    public abstract int getInt(String key, int fallback);

    public abstract long getLong(String key, long fallback);

    public abstract String getString(String key, String fallback);
}
