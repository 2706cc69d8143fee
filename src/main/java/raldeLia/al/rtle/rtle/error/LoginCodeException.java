/*
 * Checked exception for a login failure; only the message is passed to the superclass.
 */
package raldeLia.al.rtle.rtle.error;

public class LoginCodeException extends Exception {
    public LoginCodeException(int code, String message) {
        super(message);
    }
}
