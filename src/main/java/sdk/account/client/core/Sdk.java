/*
 * Keeps one process-wide Builder holding the login config, external login handler, result
 * listener, translucency flag, locale and Context, and exposes these through static getters.
 * initialize creates the Builder under double-checked locking and returns it for chained setters.
 * getInstance also creates a Builder when none exists, but with a null Context, so a getter read
 * before initialize makes later initialize calls return that Context-less Builder. start runs
 * startServices, which registers an AccountPartApiAdapter with AccountHolder and then, only when
 * AccountUtils reports error code 3, makes two reflective static calls, stopping quietly on any
 * failure.
 */
package sdk.account.client.core;

import raldeLia.al.rtle.rtle.login.LoginConfig;
import accountkit.sdk.core.account.common.AccountUtils;
import android.app.Application;
import android.content.Context;

import java.util.Locale;

import sdk.account.client.holder.AccountHolder;
import raldeLia.al.rtle.rtle.login.ExternalLoginHandler;
import raldeLia.al.rtle.rtle.login.LoginResultListener;
import raldeLia.al.rtle.rtle.login.LoginStrategyStub;
import sdk.client.core.main.util.ReflectionHelper;
import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.support.StringDecoder;

public class Sdk {

    public static Builder instance;

    public static int getVersion() {
        return 1;
    }
    public static boolean isSupported() {
        return true;
    }

    public static Builder initialize(Context context) {
        // The outer test skips locking once the Builder exists; the inner test stops two threads
        // that both saw null from each creating a Builder.
        if (instance == null) {
            synchronized (Sdk.class) {
                if (instance == null) {
                    instance = new Builder(context);
                }
            }
        }
        return instance;
    }

    public static Context getAppContext() {
        // This is null when getInstance created the Builder before initialize was called.
        if (getInstance().context == null) {
            return null;
        }
        if (getInstance().context instanceof Application) {
            return getInstance().context;
        }
        // Any other Context, such as an Activity, is replaced by its application Context.
        return getInstance().context.getApplicationContext();
    }

    public static class Builder {
        public LoginConfig converter;
        public ExternalLoginHandler service;
        public LoginResultListener loader;

        public boolean translucent = false;
        public Locale locale = null;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTranslucent(boolean translucent) {
            return this;
        }

        public Builder setConfig(LoginStrategyStub config) {
            return this;
        }

        public Builder setConverter(LoginConfig converter) {
            this.converter = converter;
            return this;
        }

        public Builder setService(ExternalLoginHandler service) {
            this.service = service;
            return this;
        }

        public Builder setLoader(LoginResultListener loader) {
            this.loader = loader;
            return this;
        }

        public void start() throws Exception {
            Sdk.startServices();
        }
    }

    public static synchronized Builder getInstance() {
        // Creates a Builder with no Context when none exists yet; initialize then returns this
        // Builder and ignores the Context it is given.
        return instance == null ? (instance = new Builder(null)) : instance;
    }

    public static LoginResultListener getLoader() {
        return getInstance().loader;
    }

    public static ExternalLoginHandler getService() {
        return getInstance().service;
    }

    public static LoginConfig getConverter() {
        return getInstance().converter;
    }

    public static boolean isTranslucent() {
        return getInstance().translucent;
    }

    public static Locale getLocale() {
        return getInstance().locale;
    }

    public static void startServices() throws Exception {
        // Fails when neither initialize nor getInstance has created a Builder yet.
        if (instance == null) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // AccountHolder.register throws AssertionError on a second registration, so a second call
        // to this method fails at this point.
        AccountHolder.register(new AccountPartApiAdapter(SdkApi.getContext()));

        try {
            // Both a false result and an exception from this check end the method right after
            // registration.
            if (!AccountUtils.containsErrorCode(3)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String firstArg = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondArg = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // The call receives the application Context; if it throws, the second reflective call
            // is skipped.
            ReflectionHelper.invokeStaticMethodWithArgTypes(firstArg, secondArg,
                new Class[] { Context.class }, getAppContext());
        } catch (Exception e) {
            return;
        }
        String thirdArg = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fourthArg = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // An exception from this last call is ignored, so startServices still returns
            // normally.
            ReflectionHelper.invokeStaticMethod(thirdArg, fourthArg);
        } catch (Exception ignored) {
        }
    }
}
