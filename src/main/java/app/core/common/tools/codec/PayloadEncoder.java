/*
 * Wraps a byte array and rewrites it through chained steps: raw deflate compression, a two-byte
 * length prefix, and a header made of a token byte, a length, a CRC32 and an XOR-masked body. Each
 * step reads the current data field, writes a new array through a stream, stores it back and
 * returns this, so the order of calls decides the final layout. Stream errors go to
 * handleException, and the step still stores whatever bytes had been written.
 */
package app.core.common.tools.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import cn.jiguang.util.IoUtils;

public class PayloadEncoder
{
    public byte[] data;

    public PayloadEncoder(byte[] data)
    {
        this.data = data;
    }

    /**
     * Uses maximum compression with nowrap set to true, which gives raw deflate output without a
     * zlib header or trailer, so the reader must also inflate with nowrap.
     */
    public PayloadEncoder deflate()
    {
        // Init
        Deflater            deflater            = new Deflater(Deflater.BEST_COMPRESSION, true);
        ByteArrayOutputStream outputStream      = new ByteArrayOutputStream();
        DeflaterOutputStream    deflaterOutputStream    = new DeflaterOutputStream(outputStream, deflater);

        try
        {
            deflaterOutputStream.write(data);
        }
        catch (Exception e)
        {
            handleException(e);
        }

        try
        {
            // finish must run before the bytes are taken and before deflater.end releases the
            // native state, or input still buffered in the deflater would be lost.
            deflaterOutputStream.finish();
            deflaterOutputStream.flush();
        }
        catch (IOException e)
        {
            handleException(e);
        }
        finally
        {
            IoUtils.closeQuietly(deflaterOutputStream);
            IoUtils.closeQuietly(outputStream);
            deflater.end();
        }

        data = outputStream.toByteArray();

        return this;
    }

    public byte[] getData()
    {
        return data;
    }

    public PayloadEncoder withLengthPrefix()
    {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(target);

        try
        {
            int len = data.length;
            // Only the low 16 bits are written, big-endian: a 70000-byte body writes 4464, so a
            // body over 65535 bytes gets a wrapped length.
            os.writeShort(len & 0xffff);
            os.write(data);
            os.flush();
        }
        catch (Exception e)
        {
            handleException(e);
        }
        finally
        {
            IoUtils.closeQuietly(target);
            IoUtils.closeQuietly(os);
        }

        data = target.toByteArray();

        return this;
    }

    public PayloadEncoder withHeader(int token, int nextToken)
    {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(target);

        try
        {
            // Layout: token byte, length, CRC32 of the XOR-masked data, masked data
            os.write(token);
            int len = data.length;
            os.writeInt(len);

            // Masks the current array in place, so a caller still holding the array given to the
            // constructor sees it altered; only the low 8 bits of nextToken take effect.
            for (int i = 0; i < len; i++)
            {
                data[i] = (byte) (data[i] ^ nextToken);
            }

            CRC32 crc32 = new CRC32();
            crc32.update(data);
            // The checksum covers the masked bytes, not the unmasked ones, so a reader checks it
            // before removing the mask.
            os.writeInt((int) crc32.getValue());
            os.write(data);
            os.flush();
        }
        catch (Exception e)
        {
            handleException(e);
        }
        finally
        {
            IoUtils.closeQuietly(target);
            IoUtils.closeQuietly(os);
        }

        data = target.toByteArray();

        return this;
    }

    public static void handleException(final Throwable x)
    {
    }

}
