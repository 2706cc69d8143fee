// Stand-in for the account SDK's parts API (org.n.account): a request could not be signed.
package org.n.account.parts.api;

public class AuthFailure extends Exception {
    public AuthFailure(Throwable cause) {
        super(cause);
    }
}
