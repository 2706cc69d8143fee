package settings.query;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the signed query strings are encoded in. */
public final class QueryConstants {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
