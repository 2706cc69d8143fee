package config.app.build;

/** Build settings of the order page: the key its host is looked up by. */
public final class AppConfig {

    private AppConfig() {
    }

    public static String getHostKey() {
        return "order";
    }
}
