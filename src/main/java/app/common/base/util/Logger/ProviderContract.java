/*
 * Holds a content URI parsed once from a decoded string, alongside the _ID and _COUNT column names
 * inherited from BaseColumns.
 */
package app.common.base.util.Logger;

import android.net.Uri;
import android.provider.BaseColumns;

import tll.rtle.rtle.support.StringDecoder;

public final class ProviderContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
}
