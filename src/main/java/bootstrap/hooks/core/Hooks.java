package bootstrap.hooks.core;

/**
 * The app-wide hook point: StartupModule installs its hook here once the base context is attached.
 */
public final class Hooks {

    private static volatile DefaultHook installed;

    private Hooks() {
    }

    public static void install(DefaultHook hook) {
        installed = hook;
    }

    /** The installed hook, or null before the start installed one. */
    public static DefaultHook getInstalled() {
        return installed;
    }
}
