package app.feature.web.main;

import android.content.Context;

import defPackage.WebActivity;

import app.core.startup.provider.RegistryAccessor;

public final class WebLauncher {
    // Opens the primary page supplied by the registry.
    public static void applyPrimary(Context context) {
        WebActivity.start(context, RegistryAccessor.get().getPrimaryPage(context));
    }
    
    // Opens the secondary page supplied by the registry.
    public static void applySecondary(Context context) {
        WebActivity.start(context, RegistryAccessor.get().getSecondaryPage(context));
    }
}
