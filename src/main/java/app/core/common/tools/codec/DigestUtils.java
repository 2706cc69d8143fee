/*
 * Hashes a byte array with MessageDigest and renders each digest byte as hex text through toHex.
 */
package app.core.common.tools.codec;

import java.security.MessageDigest;
import tll.rtle.rtle.support.StringDecoder;

public class DigestUtils
{
    public static String digestHex(byte[] bytes)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            md.update(bytes);

            bytes = md.digest();
            return toHex(bytes);
        }
        catch (final Exception e)
        {
            // Any failure, such as an algorithm name the platform does not provide, yields null
            // rather than an exception.
            return null;
        }
    }

    public static String toHex(final byte[] bytes)
    {
        final StringBuffer buffer = new StringBuffer();

        for (int i= 0; i < bytes.length; i++)
        {
            int  h = bytes[i];
            if (h < 0)
            {
                // Maps the signed byte into 0..255, so -1 becomes 255 and prints as ff rather than
                // ffffffff.
                h = 256 + h;
            }
            // Values below 16 give only one hex digit, so the decoded padding string is appended
            // first, ahead of e.g. "a" for 10.
            if (h < 16)
            {
                buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            buffer.append(Integer.toHexString(h));
        }

        return buffer.toString();
    }
}
