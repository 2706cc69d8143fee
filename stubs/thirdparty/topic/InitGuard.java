/*
 * Stand-in for the start of the outside remote topic-config SDK. Its server can't be had here: the SDK
 * is started once with the app's settings class, whose settings it keeps, and fetches nothing.
 */
package thirdparty.topic;

import android.app.Application;

public final class InitGuard {
    private static volatile TopicSettings settings;

    private InitGuard() {
    }

    public static synchronized void init(Application application, Class<? extends TopicSettings> type) {
        if (settings != null) {
            return;
        }
        try {
            settings = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}
