package cn.jiguang.buffer;

import java.math.BigInteger;

import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Builds a big-endian byte stream in a growable array. Each write first makes room with
 * ensureCapacity, then stores bytes at position and advances it. writeByteArray puts a two-byte
 * length before the data, and toByteArray copies out only the bytes written so far.
 */
public class ByteWriter
{
    /**
     * The bytes in buffer[0..position) are the written data; anything beyond position is spare
     * capacity.
     */
    public byte[] buffer;
    public int mark;
    public int position;
    public static final BigInteger TWO_POW_64 = BigInteger.ONE.shiftLeft(64);

    public ByteWriter()
    {
        this(32);
    }

    public ByteWriter(int capacity)
    {
        this.buffer = new byte[capacity];
        this.position = 0;
        this.mark = -1;
    }

    // Only logs a value outside 0..2^bits, the value is still written
    private void checkRange(long value, int bits)
    {
        long max = 1L << bits;
        if ((value < 0L) || (value > max))
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(value).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(bits).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(max).toString());
    }

    /**
     * The argument is the number of extra bytes needed, not a total size. Example: length 32,
     * position 30, need 8, so doubling to 64 covers 38 and the array becomes 64; a need of 100
     * gives exactly 130.
     */
    private void ensureCapacity(int capacity)
    {
        if (this.buffer.length - this.position >= capacity)
            return;
        int newCapacity = this.buffer.length * 2;
        if (newCapacity < this.position + capacity)
            newCapacity = this.position + capacity;
        byte[] newBuffer = new byte[newCapacity];
        // Only the first position bytes are copied, since nothing past them has been written.
        System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
        this.buffer = newBuffer;
    }

    public void writeShort(int value)
    {
        // Only the low 16 bits are stored, so 0x12345 logs a warning and is written as 0x23 0x45.
        checkRange(value, 16);
        ensureCapacity(2);
        byte[] bytes = this.buffer;
        int i = this.position;
        this.position = (i + 1);
        bytes[i] = (byte)(value >>> 8 & 0xFF);
        this.position += 1;
        this.buffer[(i + 1)] = ((byte)(value & 0xFF));
    }

    public void writeLong(long value)
    {
        // There is no range check; all 64 bits go out most significant byte first, so
        // 0x0102030405060708 becomes 01 02 03 04 05 06 07 08.
        ensureCapacity(8);
        byte[] bytes = this.buffer;
        int i = this.position;
        this.position = (i + 1);
        bytes[i] = ((byte)(int)(value >>> 56 & 0xFF));
        this.position += 1;
        this.buffer[(i + 1)] = ((byte)(int)(value >>> 48 & 0xFF));
        this.position += 1;
        this.buffer[(i + 2)] = ((byte)(int)(value >>> 40 & 0xFF));
        this.position += 1;
        this.buffer[(i + 3)] = ((byte)(int)(value >>> 32 & 0xFF));
        this.position += 1;
        this.buffer[(i + 4)] = ((byte)(int)(value >>> 24 & 0xFF));
        this.position += 1;
        this.buffer[(i + 5)] = ((byte)(int)(value >>> 16 & 0xFF));
        this.position += 1;
        this.buffer[(i + 6)] = ((byte)(int)(value >>> 8 & 0xFF));
        this.position += 1;
        this.buffer[(i + 7)] = ((byte)(int)(value & 0xFF));
    }

    public void writeByteArray(byte[] byteArray)
    {
        // The length goes through writeShort, so only its low 16 bits are kept, while every byte
        // of the array is still appended; a null array throws here.
        writeShort(byteArray.length);
        writeBytes(byteArray, 0, byteArray.length);
    }

    public void writeBytes(byte[] data, int offset, int length)
    {
        // If offset and length fall outside data, System.arraycopy throws after the buffer may
        // already have grown.
        ensureCapacity(length);
        System.arraycopy(data, offset, this.buffer, this.position, length);
        this.position += length;
    }

    public byte[] toByteArray()
    {
        // Returns a new array sized to the written bytes, so later writes do not change it.
        byte[] byteArray = new byte[this.position];
        System.arraycopy(this.buffer, 0, byteArray, 0, this.position);
        return byteArray;
    }
}
