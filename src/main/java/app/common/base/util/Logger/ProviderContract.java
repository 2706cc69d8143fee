package app.common.base.util.Logger;

import android.net.Uri;
import android.provider.BaseColumns;

import Strings2.text.codec.support.StringDecoder;

public final class ProviderContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
}
