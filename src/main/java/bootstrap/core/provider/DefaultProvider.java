package bootstrap.core.provider;

/** The provider AppLifecycleImpl installs; the code asks nothing more of it than to be installed. */
public class DefaultProvider {
}
