/*
 * Supplies the label text for one registry entry: invoke ignores the context and returns the
 * string StringDecoder.decode builds from two byte arrays fixed in the code, decoding again on
 * every call.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DescriptionTextProvider extends Lambda<String> implements Function1<Context, String> {
    public static final DescriptionTextProvider INSTANCE = new DescriptionTextProvider();

    public DescriptionTextProvider() {
        super(1);
    }

    @Override
    public final String invoke(Context context) {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
