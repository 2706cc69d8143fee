/*
 * Contract for starting a login with or without an input Bundle, plus a Factory that maps an int
 * type to a concrete strategy. A type must first pass AccountUtils.containsErrorCode, or
 * LoginCodeException is thrown. Recognized types get a new handler built on the given
 * ContextProvider. A type that passes the check but has no case gives null. The Context overload
 * picks the provider kind before it delegates.
 */
package raldeLia.al.rtle.rtle.login;

import accountkit.sdk.core.account.common.AccountUtils;
import android.content.Context;
import android.os.Bundle;
import raldeLia.al.rtle.rtle.error.LoginCodeException;
import sdk.account.login.core.strategy.impl.AccountLoginHandler;
import sdk.account.login.core.strategy.impl.BundleLoginStrategy;
import sdk.account.login.core.strategy.impl.EmailLoginHandler;
import sdk.account.login.core.strategy.impl.FallbackLoginStrategy;
import sdk.account.login.core.strategy.impl.LoginTask;
import sdk.account.login.core.strategy.impl.OneTapLoginHandler;
import sdk.account.login.core.strategy.impl.PhoneLoginHandler;
import sdk.account.login.core.strategy.impl.SessionLoginStrategy;
import tll.rtle.rtle.support.StringDecoder;

public interface LoginStrategy {

    void startLogin(LoginCallback callback);

    void startLogin(Bundle bundle, LoginCallback callback);


    class Factory {
        public static LoginStrategy createStrategy(ContextProvider contextProvider, int type) throws LoginCodeException {
            // The check runs before the switch, so a type rejected here throws even if a case
            // below would match it.
            if (!AccountUtils.containsErrorCode(type)) {
                throw new LoginCodeException(type, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Each strategy receives the same type value it was selected by, and it reports that
            // value back through onPrePrepare and onPreLogin.
            switch (type) {
                case 3:
                    return new PhoneLoginHandler(contextProvider, type);
                case 11:
                    return new AccountLoginHandler(contextProvider, type);
                case 8:
                    return new SessionLoginStrategy(contextProvider, type);
                case 9:
                    return new OneTapLoginHandler(contextProvider, type);
                case 14:
                    return new EmailLoginHandler(contextProvider, type);
                case 15:
                    return new LoginTask(contextProvider, type);
                case 12:
                    return new FallbackLoginStrategy(contextProvider, type);
                case 7:
                    return new BundleLoginStrategy(contextProvider, type);
            }
            // Callers must handle null: a type accepted by the check but absent from the switch
            // reaches here.
            return null;
        }


        public static LoginStrategy createStrategy(Context context, int type) throws LoginCodeException {
            ContextProvider contextProvider;
            // 类型 11 使用普通 Context, 其余类型要求传入 Activity
            if (type == 11) {
                contextProvider = new AppContextProvider(context);
            } else {
                // Any type other than 11 goes through the Activity cast, so a plain application
                // Context throws ClassCastException here, before the type check runs.
                contextProvider = new ActivityContextProvider(context);
            }
            return createStrategy(contextProvider, type);
        }


    }

}
