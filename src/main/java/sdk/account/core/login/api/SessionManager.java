package sdk.account.core.login.api;

import java.util.Map;

/** What the account requests keep between a request and its reply: the nonce sent, the session key and headers received. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private String nonce;
    private String sessionKey;
    private Map<String, String> headers;
    private String packageName;
    private String accountId;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAccountId() {
        return accountId;
    }

    /** A session key has come with a reply. */
    public boolean isLoggedIn() {
        return sessionKey != null && !sessionKey.isEmpty();
    }
}
