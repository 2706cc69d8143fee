/*
 * Base class for login strategies that holds the context provider and login type. Both startLogin
 * overloads end in the subclass's doLogin, and the Bundle overload here ignores its bundle.
 */
package raldeLia.al.rtle.rtle.login;

import accountkit.sdk.core.account.config.AccountConfig;
import android.os.Bundle;

public abstract class AbstractLoginStrategy implements LoginStrategy {
    public ContextProvider contextProvider;
    public int loginType;

    public AbstractLoginStrategy(ContextProvider provider, int loginType) {
        this.contextProvider = provider;
        this.loginType = loginType;
        if (AccountConfig.getInstance() != null) {
            new Bundle();
        }
    }

    @Override
    public void startLogin(LoginCallback callback) {
        // Subclasses that need bundle data override startLogin(Bundle, callback) to store it
        // before this call runs.
        doLogin(callback);
    }

    public abstract void doLogin(LoginCallback callback);

    @Override
    public void startLogin(Bundle bundle, LoginCallback callback) {
        startLogin(callback);
    }
}
