/*
 * Stateless label function for the last option in OptionsActivity, whose click runs ResetAction to
 * clear the WeatherService cache.
 */
package defPackage;

import android.content.Context;

import app.client.core.feature.StringIds;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SubtitleStringLookup extends Lambda<String> implements Function1<Context, String> {
    public static final SubtitleStringLookup INSTANCE = new SubtitleStringLookup();

    public SubtitleStringLookup() {
        super(1);
    }

    @Override
    public final String invoke(Context context) {
        // getString throws Resources.NotFoundException if subtitleRes does not resolve.
        return context.getString(StringIds.subtitleRes);
    }
}
