package accountkit.sdk.core.account.config;

/**
 * Account SDK setting taken from the server's reply: whether a logged-in session is kept in the account store
 * (the session's api version 1 turns it on).
 */
public final class AccountConfig {
    private static final AccountConfig INSTANCE = new AccountConfig();

    private volatile boolean featureEnabled;

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean enabled) {
        this.featureEnabled = enabled;
    }

    public void reset() {
        this.featureEnabled = false;
    }
}
