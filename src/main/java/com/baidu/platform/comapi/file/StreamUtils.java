package com.baidu.platform.comapi.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tll.rtle.rtle.support.StringDecoder;

public class StreamUtils {
	/** Closes the closeable without throwing exceptions; null is ignored. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (Exception ex) {
			// Ignore.
		}
	}

	/**
	 * Copies the inputStream into the outputStream, then closes both streams.
	 * @param inputStream the input stream to read from, must not be null.
	 * @param outputStream the output stream to write to, must not be null.
	 * @param buffer the buffer between the input and the output, must not be null.
	 * @throws IOException if an argument is null or reading or writing fails.
	 */
	public static void copyStream(
			InputStream inputStream, OutputStream outputStream, byte[] buffer)
			throws IOException {
		if (inputStream == null || outputStream == null || buffer == null) {
			throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		try {
			if (!(inputStream instanceof BufferedInputStream)) {
				inputStream = new BufferedInputStream(inputStream);
			}
			if (!(outputStream instanceof BufferedOutputStream)) {
				outputStream = new BufferedOutputStream(outputStream);
			}
			int readCount = -1;
			while ((readCount = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readCount);
			}
			outputStream.flush();
		} finally {
			closeQuietly(inputStream); // Exceptions are suppressed.
			closeQuietly(outputStream);
		}
	}
}
