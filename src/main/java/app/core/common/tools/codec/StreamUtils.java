/*
 * Reads an input stream fully into a byte array, either unchanged, through raw inflate with
 * line-based text handling, or through gzip decompression. Each method returns null instead of
 * throwing on any failure. readInflatedText and readGzip close their wrapping streams, which also
 * closes the caller's stream, while readAll leaves it open.
 */
package app.core.common.tools.codec;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import tll.rtle.rtle.support.StringDecoder;
import cn.jiguang.util.IoUtils;

public class StreamUtils
{
    public static byte[] readAll(InputStream sis)
    {
        ByteArrayOutputStream bos = null;
        byte[] result = null;

        try
        {
            // available() only sizes the initial buffer; the loop still reads until the end of the
            // stream.
            bos = new ByteArrayOutputStream(sis.available());
            byte[]  buffer = new byte[8000];
            int     count;

            // read returns -1 at the end and, with an 8000-byte buffer, never returns 0, so the
            // test stops only at the end of the stream.
            while((count = sis.read(buffer)) > 0)
            {
                bos.write(buffer, 0, count);
            }

            bos.flush();
            result = bos.toByteArray();
        }
        catch (Exception x)
        {
            return null;
        }
        finally
        {
            IoUtils.closeQuietly(null);
            IoUtils.closeQuietly(null);
            IoUtils.closeQuietly(bos);
        }

        return result;
    }

    public static byte[] readInflatedText(InputStream sis)
    {
        InflaterInputStream iis = null;
        BufferedReader br = null;
        byte[] result = null;

        try
        {
            // Setting nowrap to true makes the inflater read raw deflate data with no zlib header,
            // the same format PayloadEncoder.deflate writes.
            iis =  new InflaterInputStream(sis, new Inflater(true));
            // InputStreamReader decodes the inflated bytes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(iis));

            StringBuilder sb = new StringBuilder();
            String line;

            // readLine drops the line terminators, so "a\nb" comes back as "ab".
            while((line = br.readLine()) != null)
            {
                sb.append(line);
            }

            // The joined text is re-encoded with the decoded charset name; an unknown name throws
            // and the method returns null.
            result = sb.toString().getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (Exception x)
        {
            return null;
        }
        finally
        {
            IoUtils.closeQuietly(null);
            IoUtils.closeQuietly(iis);
            IoUtils.closeQuietly(br);
        }

        return result;
    }

    public static byte[] readGzip(InputStream sis)
    {
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        byte[] result = null;

        // Open the gzip stream
        try
        {
            // The constructor reads the gzip header, so input that is not gzip fails here and the
            // method returns null.
            gis = new GZIPInputStream(sis);
            bos = new ByteArrayOutputStream(gis.available());

            // Copy the decompressed bytes into memory
            byte[] buf = new byte[1024];
            int len;
            // Reads up to 1024 bytes at a time until read reports -1 at the end of the
            // decompressed data.
            while ((len = gis.read(buf, 0, 1024)) != -1)
            {
                bos.write(buf, 0, len);
            }

            bos.flush();
            result = bos.toByteArray();
        }
        catch (Exception x)
        {
            return null;
        }
        finally
        {
            IoUtils.closeQuietly(gis);
            IoUtils.closeQuietly(bos);
        }

        return result;
    }

}
