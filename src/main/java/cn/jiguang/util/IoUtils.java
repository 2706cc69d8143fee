/*
 * Two stream helpers: closeQuietly closes any non-null Closeable and swallows every Throwable, and
 * readStreamBytes throws IOException on null input, else returns a buffer sized by available() and
 * filled by one read call.
 */
package cn.jiguang.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import tll.rtle.rtle.support.StringDecoder;

/**
 * IO 工具类
 *
 */
public class IoUtils {

	public static void closeQuietly(final Closeable x) {
		try {
			if (x != null) {
				x.close();
			}
		} catch (final Throwable e) {

		}
	}

	public static byte[] readStreamBytes(final InputStream is) throws IOException {
		if (is == null) {
			throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		int available = is.available();
		byte[] ret = new byte[available];
		is.read(ret);
		return ret;
	}

}
