package platform.launch.api;

/**
 * The attribution result the app waits for at start: a natural or an unnatural install.
 */
public enum AppConfig {
    NATURAL,
    UNNATURAL
}
