package app.main.core.ui.web;

import app.core.startup.provider.AppInfoProvider;
import raldeLia.renromex.rtle.SdkApi;

/** Addresses of the app's web pages. */
public final class WebUrls {

    private WebUrls() {
    }

    /** The user agreement page (the app's primary page). */
    public static String getAgreementUrl() {
        return AppInfoProvider.LOCATOR.locate().getPrimaryPage(SdkApi.getContext());
    }
}
