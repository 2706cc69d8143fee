/*
 * Turns a parameter map into one string and signs or verifies it through Signer. signQuery and
 * verifyQuery first remove one decoded key from the caller's map, which changes that map, then
 * join the remaining entries in the map's iteration order, so signer and verifier need the same
 * ordering for signatures to match.
 */
package app.core.common.tools.codec;

import java.util.Map;
import settings.query.QueryConstants;
import tll.rtle.rtle.support.StringDecoder;

public class QueryStrings
{
    static
    {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static boolean verifyQuery(final Map<String, String> params, final String publicKey, final String sign)
    {
        params.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // If nothing remains in the map this string is empty, and verifyString then throws
        // IllegalArgumentException.
        final String signString = QueryStrings.buildQueryString(params);
        return Signer.verifyString(signString, QueryConstants.CHARSET, publicKey, sign);
    }

    public static String buildQueryString(final Map<String, String> params)
    {
        if (params == null)
        {
            return "";
        }

        final StringBuffer sb = new StringBuffer();
        for (final Map.Entry<String, String> entry : params.entrySet())
        {
            // Appends key, separator, value and a trailing delimiter for each entry; a null key or
            // value prints as "null".
            sb.append(entry.getKey()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(entry.getValue()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        String result = sb.toString();
        // Removes only the delimiter left after the last entry; a map with no entries yields an
        // empty string here.
        if (result.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
        {
            result = QueryStrings.trimLastSuffix(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return result;
    }

    public static String trimLastSuffix(final String text, final String suffix)
    {
        if (!isEmpty(text) && !isEmpty(suffix))
        {
            final int index = text.lastIndexOf(suffix);
            // Cuts at the last occurrence of the suffix, e.g. with suffix "#" the text "a#b#"
            // becomes "a#b".
            return (index == -1) ? text : text.substring(0, index);
        }

        return text;
    }

    public static boolean isEmpty(final CharSequence cs)
    {
        return cs == null || cs.length() == 0;
    }

    public static String signQuery(final Map<String, String> params, final String privateKey)
    {
        params.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final String signString = QueryStrings.buildQueryString(params);
        return Signer.signString(signString, QueryConstants.CHARSET, privateKey);
    }
}
