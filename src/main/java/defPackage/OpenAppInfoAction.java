/*
 * Click action for the second option: it locates the AppInfoProvider, asks it for the app URL with
 * the given Context, and opens that URL in WebActivity.
 */
package defPackage;

import android.content.Context;

import app.core.startup.provider.AppInfoProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenAppInfoAction extends Lambda implements Function1 {
    public static final OpenAppInfoAction INSTANCE = new OpenAppInfoAction();

    public OpenAppInfoAction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The Unit result is required by Function1 and ignored by the click listeners that call
        // this.
        run((Context) o);
        return Unit.INSTANCE;
    }

    public final void run(Context context) {
        WebActivity.start(context, AppInfoProvider.LOCATOR.locate().getAppUrl(context));
    }
}
