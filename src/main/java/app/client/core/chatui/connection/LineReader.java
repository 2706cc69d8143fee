package app.client.core.chatui.connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import tll.rtle.rtle.support.StringDecoder;

public class LineReader {
    public static final Charset CHARSET = Charset.forName(StringDecoder.decode(new byte[] {},new byte[] {}));

    public final InputStream input;
    public final byte[] buffer;

    public int filled = 0;
    public ByteArrayOutputStream overflow = null;

    // The known end of line
    public int lineEnd = 0;
    // The start of the next line to be returned.
    public int lineStart = 0;
    // This is necessary because the '\r' and '\n' may appear in the same or
    // different buffer.
    public boolean skipLf = false;

    public LineReader(InputStream input, int capacity) {
        this.input = input;
        this.buffer = new byte[capacity];
    }

    public String readLine() {
        for (;;) {
            final String line = nextLine();
            if (line != null) {
                return line;
            }

            if (!fill()) {
                return null;
            }
        }
    }

    // Read more data into the buffer.
    public final boolean fill(){
        try {
            if (filled == buffer.length) {
                if (overflow == null) {
                    overflow = new ByteArrayOutputStream(filled * 2);
                }

                overflow.write(buffer, lineStart, lineEnd - lineStart);
                filled = 0;
                lineEnd = 0;
                lineStart = 0;
            }

            final int count = input.read(buffer, filled, buffer.length - filled);
            if (count < 0) {
                return false;
            }

            filled += count;
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return true;
    }

    public final String nextLine() {
        if (skipLf && lineEnd < filled) {
            if (lineEnd == 0 && buffer[0] == '\n') {
                lineEnd++;
                lineStart++;
            }
            skipLf = false;
        }

        while (lineEnd < filled) {
            final byte b = buffer[lineEnd];
            if (b == '\n' || b == '\r') {
                break;
            }
            lineEnd++;
        }

        if (lineEnd == filled) {
            // No line terminator yet: move the unread part to the front of the buffer.
            if (lineEnd > lineStart && lineStart > 0) {
                System.arraycopy(buffer, lineStart, buffer, 0, filled - lineStart);
                filled = lineEnd = (filled - lineStart);
                lineStart = 0;
            }
            return null;
        }

        final int terminator = lineEnd++;
        if (buffer[terminator] == '\r') {
            if (lineEnd == filled) {
                // we are not sure whether a '\n' will follow.
                skipLf = true;
            } else if (buffer[lineEnd] == '\n') {
                lineEnd++;
            }
        }

        String res;
        if (overflow != null) {
            overflow.write(buffer, lineStart, terminator - lineStart);
            res = null;
            try {
                res = overflow.toString(StringDecoder.decode(new byte[] {},new byte[] {}));
            } catch (UnsupportedEncodingException exp) {
                // unsupported charset: the line is skipped
            }
            overflow = null;
        } else {
            res = (terminator == lineStart)
                  ? "" : new String(buffer, lineStart, terminator - lineStart, CHARSET);
        }

        if (lineEnd == filled) {
            filled = lineStart = lineEnd = 0;
        } else {
            lineStart = lineEnd;
        }
        return res;
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
