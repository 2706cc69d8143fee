/*
 * Converts strings to transport text and back. encodeString optionally gzips a string's bytes,
 * encrypts them through AesCipher.doCrypt with AppKeyHolder's key as both key and IV, and
 * Base64-encodes the result. decodeString Base64-decodes, optionally gunzips, then decrypts with
 * the same key. The class also holds gzip, Base64 and stream-closing helpers and a
 * same-calendar-day test for timestamps.
 */
package cn.jiguang.device2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import cn.jiguang.core.AppKeyHolder;
import cn.jiguang.crypto.AesCipher;
import tll.rtle.rtle.support.StringDecoder;

public class CommonUtils {
	public static final Object LOCK = new Object();
	public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> DATE_FORMATS =
			new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();
	/**
	 * The bytes use the platform default charset, and NO_WRAP keeps the result on one line.
	 */
	public static String encodeBase64(String source) {
		return Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);
	}


	/**
	 * The order is gzip when shouldZip is true, then encrypt, then Base64; any failure is rethrown
	 * wrapped in a RuntimeException, so callers face no checked exception.
	 */
	public static String encodeString(String source, boolean shouldZip) {
		try {
			byte[] tmp = source.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
			return Base64.encodeToString(AesCipher.doCrypt(shouldZip ? gzipCompress(tmp) : tmp,
					AppKeyHolder.instance.key, AppKeyHolder.instance.key, true), Base64.NO_WRAP);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] gzipCompress(byte[] source) throws IOException {
		// Null or empty input is returned as is, with no gzip header added.
		if (source == null || source.length == 0) {
			return source;
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		GZIPOutputStream gzipper = null;
		try {
			gzipper = new GZIPOutputStream(output);
			gzipper.write(source);
			// Closing the gzip stream before reading the output flushes the remaining compressed
			// data and the gzip trailer; the quiet closes in finally only matter when write or
			// close threw.
			gzipper.close();
			return output.toByteArray();
		} finally {
			closeQuietly(output);
			closeQuietly(gzipper);
		}
	}

	public static byte[] gzipDecompress(byte[] source) throws IOException {
		// Null or empty input is returned unchanged; malformed gzip data throws IOException to the
		// caller.
		if (source == null || source.length == 0) {
			return source;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ByteArrayInputStream input = new ByteArrayInputStream(source);
		GZIPInputStream zipper = null;
		try {
			zipper = new GZIPInputStream(input);
			byte[] bufs = new byte[256];
			int read;
			// Reads in 256-byte chunks until the stream returns a negative count at end of data.
			while ((read = zipper.read(bufs)) >= 0) {
				output.write(bufs, 0, read);
			}
			return output.toByteArray();
		} finally {
			closeQuietly(output);
			closeQuietly(input);
			closeQuietly(zipper);
		}
	}

	/**
	 * Steps are Base64 decode, then gunzip when shouldUnzip is true, then decrypt with the
	 * application key as key and IV; empty input and every failure both return an empty string.
	 */
	public static String decodeString(String response, boolean shouldUnzip) {
		if (TextUtils.isEmpty(response)) {
			return "";
		}

		try {
			byte[] tmp = Base64.decode(response, Base64.NO_WRAP);

			if (shouldUnzip) {
				tmp = gzipDecompress(tmp);
			}

			return new String(
					AesCipher.doCrypt(tmp, AppKeyHolder.instance.key, AppKeyHolder.instance.key, false));
		} catch (Throwable e) {
			// ignore
			return "";
		}
	}

	public static String decodeBase64(String source) {
		return new String(Base64.decode(source.getBytes(), Base64.NO_WRAP));
	}

	/**
	 * Swallows every Throwable from close, so cleanup in a finally block cannot replace an
	 * exception already in flight.
	 */
	public static void closeQuietly(Closeable resource) {
		if (resource != null) {
			try {
				resource.close();
			} catch (Throwable e) {
				// ignore
			}
		}
	}

	/**
	 * Formats each timestamp with a pattern from StringDecoder and parses it back, dropping
	 * whatever the pattern does not carry, then compares calendar days in the default time zone;
	 * any exception leaves the result true.
	 */
	public static boolean isSameDay(long time1, long time2) {
		boolean isSame = true;
		try {
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			SimpleDateFormat sdf1 = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
			SimpleDateFormat sdf2 = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
			Long dataTime1 = new Long(time1);
			Long dataTime2 = new Long(time2);
			cal1.setTime(sdf1.parse(sdf1.format(dataTime1)));
			cal2.setTime(sdf2.parse(sdf2.format(dataTime2)));
			isSame = isSameDay(cal1, cal2);
		} catch (Throwable e) {
		}
		return isSame;
	}

	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 != null && cal2 != null) {
			// Two calendars count as the same day when era, year and day of year all match.
			return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
					&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
		} else {
			// A null calendar yields true, the same default the long overload returns on error.
			return true;
		}
	}
}
