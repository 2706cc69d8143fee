package sdk.account.client.core.error;

/** A request could not be signed with the account's session. */
public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
