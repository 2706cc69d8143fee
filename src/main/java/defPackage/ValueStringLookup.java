/*
 * Stateless label function for the second option, paired in OptionsActivity with
 * OpenAppInfoAction.
 */
package defPackage;

import android.content.Context;

import app.client.core.feature.StringIds;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ValueStringLookup extends Lambda<String> implements Function1<Context, String> {
    public static final ValueStringLookup INSTANCE = new ValueStringLookup();

    public ValueStringLookup() {
        super(1);
    }

    @Override
    public final String invoke(Context context) {
        // Resolved again on every bind; getString throws Resources.NotFoundException for an
        // unknown id.
        return context.getString(StringIds.valueRes);
    }
}
