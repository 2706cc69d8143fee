package vip.client.sdk.pay.api;

import android.content.Context;

import java.util.Locale;

import raldeLia.renromex.rtle.SdkApi;

/** The locale the app runs in, for the VIP request's device fields. */
final class LocaleHelper {

    private LocaleHelper() {
    }

    static Locale getLocale() {
        Context context = SdkApi.getContext();
        if (context == null) {
            return Locale.getDefault();
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }
}
