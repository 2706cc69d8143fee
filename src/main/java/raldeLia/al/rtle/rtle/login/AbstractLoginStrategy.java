package raldeLia.al.rtle.rtle.login;

import android.os.Bundle;
import sdk.account.login.core.LoginSdk;

public abstract class AbstractLoginStrategy implements LoginStrategy {
    public ContextProvider contextProvider;
    public int loginType;

    public AbstractLoginStrategy(ContextProvider provider, int loginType) {
        this.contextProvider = provider;
        this.loginType = loginType;
        if (LoginSdk.getSettings() != null) {
            new Bundle();
        }
    }

    @Override
    public void startLogin(LoginCallback callback) {
        doLogin(callback);
    }

    public abstract void doLogin(LoginCallback callback);

    @Override
    public void startLogin(Bundle bundle, LoginCallback callback) {
        startLogin(callback);
    }
}
