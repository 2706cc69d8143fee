/*
 * Keeps one non-blocking TCP connection built on a SocketChannel and a Selector. connect opens
 * both, polls finishConnect until the link is up, then registers the channel for read events. send
 * checks a packet's size before writing it. receive fills the inherited receiveBuffer from the
 * channel and returns one packet from it through extractPacket. Failures come back as integer
 * codes from connect and send, or as ErrorCodeException codes from receive. connect must succeed
 * before send or receive, because both rely on the channel and selector it sets up; close releases
 * both.
 */
package cn.jiguang.socket;

import cn.jiguang.action2.ErrorCodeException;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.IoUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import tll.rtle.rtle.support.StringDecoder;

public class SocketConnection extends BaseConnection {

    /**
     * Exclusive upper bound for send: a packet of exactly this many bytes is already refused with
     * 6026.
     */
    public final int maxPacketSize;
    /**
     * An 8192-byte staging buffer that each channel read fills; its bytes are then copied into
     * receiveBuffer, and compact leaves it empty and in fill mode for the next read.
     */
    public ByteBuffer readBuffer;

    public SocketConnection(int maxPacketSize, int readSize) {
        this.maxPacketSize = maxPacketSize;
        readBuffer = ByteBuffer.allocate(8192);
        // readSize becomes the inherited threshold: receive only asks getExpectedLength for a
        // packet length once at least this many bytes have been received.
        super.threshold = readSize;
    }

    @Override
    public synchronized int connect(String host, int port) {
        super.connect(host, port);
        try {
            channel = SocketChannel.open();
            selector = Selector.open();
            // Non-blocking mode makes connect return at once and is required for register, which
            // throws IllegalBlockingModeException on a blocking channel.
            channel.configureBlocking(false);
            InetSocketAddress remote = new InetSocketAddress(host, port);
            channel.connect(remote);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            long connectStart = System.currentTimeMillis();
            // Polls every 10 ms, which is about 300 polls within the 3000 ms budget before
            // returning -994; a cleared running flag ends the wait early with -991.
            while (!channel.finishConnect()) {
                if (!running) {
                    //线程退出
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return -991;
                }

                Thread.sleep(10);
                if (System.currentTimeMillis() - connectStart > 3000) {
                    //超时
                    close();
                    return -994;
                }
            }
            // running is checked again because it may have been cleared while the last poll
            // completed the connection.
            if (!running) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return -991;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only read interest is registered, so the select calls in receive wake for incoming
            // data alone.
            channel.register(selector, SelectionKey.OP_READ);
            return 0;
        } catch (Throwable e) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            close();
            if (e instanceof SocketTimeoutException) {
                return -994;
            }
            return -1000;
        }
    }

    private boolean writeData(byte[] bytes) {
        try {
            if (!isChannelValid()) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            if (bytes == null || bytes.length <= 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            // A zero or positive count, including a partial write, is treated as success here;
            // only a negative count returns false.
            int ret = channel.write(ByteBuffer.wrap(bytes));
            if (ret > 0) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ret);
            } else if (ret < 0) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ret);
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            close();
            return false;
        }
    }

    @Override
    public int send(byte[] data) {
        // A null packet returns 103, the same code send uses when the write fails.
        if (data == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 103;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + data.length);
        // Example: with maxPacketSize 8192, a 8191-byte packet is written, while an 8192-byte one
        // returns 6026 without touching the channel.
        if (data.length >= maxPacketSize) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + maxPacketSize);
            return 6026;
        }
        return writeData(data) ? 0 : 103;
    }

    //ms
    @Override
    public ByteBuffer receive(int timeout) throws ErrorCodeException {
        int requiredDataLen;
        int remaining;
        try {
            if (!isChannelValid()) {
                throw new ErrorCodeException(-991, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Bytes left over from an earlier read may already hold a whole packet, so one is
            // taken from receiveBuffer before reading the socket; a null result falls through to
            // reading.
            int readable = getExpectedLength();
            if (readable > 0) {
                ByteBuffer buffer = extractPacket(readable);
                if (buffer != null) {
                    return buffer;
                }
            }
            //读数据
            requiredDataLen = 1024 * 1024;
            // requiredDataLen starts at 1024*1024 to mean the packet length is not known yet, and
            // it also caps how long the loop keeps reading.
            remaining = 0;
            while (isChannelValid() && receivedCount < requiredDataLen){
                int readyChannels = 0;
                // timeout is in milliseconds; zero or a negative value blocks until data arrives.
                if (timeout > 0) {
                    readyChannels = selector.select(timeout);
                } else {
                    //阻塞接收数据
                    readyChannels = selector.select();
                }
                /*수신 데이터가 없습니다*/
                if (readyChannels == 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + readyChannels + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
                    // With a timeout, an empty select counts as a timeout and throws -994; without
                    // one, it simply selects again.
                    if (timeout > 0) {
                        throw new ErrorCodeException(-994, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        continue;
                    }
                }

                Set<SelectionKey> selectedKeys = selector.selectedKeys();
                //判断Selector是否知道，Channel的IO事件已经就绪
                Iterator<SelectionKey> keyIterator = selectedKeys.iterator();

                while (keyIterator.hasNext()) {
                    SelectionKey key = keyIterator.next();
                    SocketChannel channel = (SocketChannel) key.channel();

                    if (key.isReadable()) {
                        int bytesRead = channel.read(readBuffer);
                        // read returns -1 once the peer has closed its end of the stream.
                        if (bytesRead < 0) {
                            throw new ErrorCodeException(-996, StringDecoder.decode(new byte[]{}, new byte[]{}) + bytesRead);
                        }
                        ((Buffer) readBuffer).flip();
                        remaining = readBuffer.limit();

                        // The read is refused when it does not fit, because put would otherwise
                        // throw BufferOverflowException.
                        if (receiveBuffer.remaining() < remaining) {
                            throw new ErrorCodeException(-996, StringDecoder.decode(new byte[]{}, new byte[]{}) + receiveBuffer.remaining() + StringDecoder.decode(new byte[]{}, new byte[]{}) + remaining);
                        }

                        receiveBuffer.put(readBuffer);
                        receivedCount += remaining;
                        readBuffer.compact();
                        // Example: with threshold 4, a first read of 2 bytes keeps reading; a
                        // second read of 10 bytes brings receivedCount to 12, and the loop then
                        // runs until receivedCount reaches the reported length.
                        if (receivedCount < super.threshold) {
                            //分片了，继续接收
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + remaining + StringDecoder.decode(new byte[]{}, new byte[]{}) + bytesRead);
                        } else {
                            requiredDataLen = getExpectedLength();
                        }
                    } else {
                        key.isWritable();
                    }

                    // Selected keys stay in the set until removed; removing each one lets the next
                    // select report it again as newly ready.
                    keyIterator.remove();
                }
            }
        } catch (Throwable e) {
            // Timeouts become -994, ErrorCodeExceptions pass through unchanged, and anything else
            // becomes -997.
            if (e instanceof SocketTimeoutException) {
                throw new ErrorCodeException(-994, e.getMessage());
            } else if (e instanceof ErrorCodeException) {
                throw (ErrorCodeException) e;
            } else {
                throw new ErrorCodeException(-997, e.getMessage());
            }
        }
        // If requiredDataLen still holds the starting value, the loop ended without learning a
        // packet length.
        if (requiredDataLen == 1024 * 1024) {
            throw new ErrorCodeException(-997, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + remaining + StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + requiredDataLen);
        // A null result means no full packet of that length could be taken from receiveBuffer, and
        // that is reported as -1001.
        ByteBuffer socketBuffer = extractPacket(requiredDataLen);

        if (socketBuffer == null) {
            throw new ErrorCodeException(-1001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return socketBuffer;
    }

    @Override
    public void close() {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        super.close();
        // Closing the selector also cancels the channel's registration; errors from that close are
        // ignored so the channel is still closed.
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
            }
        }
        IoUtils.closeQuietly(channel);
        channel = null;
    }
}
