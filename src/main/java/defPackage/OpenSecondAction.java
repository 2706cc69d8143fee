/*
 * Click action for the fourth option: it locates the DeviceInfoProvider, reads getUrl for the
 * given Context and opens the result with WebActivity.start.
 */
package defPackage;

import android.content.Context;

import app.core.startup.provider.DeviceInfoProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenSecondAction extends Lambda implements Function1 {
    public static final OpenSecondAction INSTANCE = new OpenSecondAction();

    public OpenSecondAction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        run((Context) o);
        return Unit.INSTANCE;
    }

    public final void run(Context context) {
        // Unlike OpenDeviceAction, this calls getUrl rather than getDeviceUrl on the same
        // provider.
        WebActivity.start(context, DeviceInfoProvider.LOCATOR.locate().getUrl(context));
    }
}
