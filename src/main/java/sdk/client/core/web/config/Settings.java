package sdk.client.core.web.config;

/**
 * Settings of a web container session: the client's name and version the pages may ask for.
 */
public class Settings {
    public final String clientName;
    public final String clientVersion;

    public Settings(String clientName, String clientVersion) {
        this.clientName = clientName;
        this.clientVersion = clientVersion;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }
}
