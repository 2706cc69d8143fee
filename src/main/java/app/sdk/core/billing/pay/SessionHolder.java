package app.sdk.core.billing.pay;

/** The pay request in flight: its app id, session (merchant) id and user hint, until the pay result comes back. */
public final class SessionHolder {
    public static final SessionHolder INSTANCE = new SessionHolder();

    private String appId;
    private String sessionId;
    private String hint;

    private SessionHolder() {
    }

    /** A new request for this app replaces what the previous one left. */
    public final void onSessionCleared(String appId) {
        this.appId = appId;
        this.sessionId = null;
        this.hint = null;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void onSessionHint(String hint) {
        this.hint = hint;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getHint() {
        return hint;
    }
}
