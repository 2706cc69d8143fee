package bootstrap.hooks.core;

/** The hook StartupModule installs; the code asks nothing more of it than to be installed. */
public class DefaultHook {
}
