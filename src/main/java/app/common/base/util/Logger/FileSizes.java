/*
 * Reports the size of a local file path or content URI as an int and gives 0 on every failure. It
 * also offers small helpers for parsing ints and testing strings. getSize checks the file system
 * first. It uses the static context's ContentResolver only when no such file exists and the path
 * starts with the decoded prefix, so context must be assigned before that branch can run.
 */
package app.common.base.util.Logger;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import tll.rtle.rtle.support.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FileSizes {
    /**
     * Shared for the whole process; while it is null, getSize never consults a ContentResolver.
     */
    public static Context context;

    /**
     * 파일 사이즈 구하기
     */
    public static int getSize(String path) {
        if (null == path || path.length() == 0) {
            return 0;
        }
        File file = new File(path);
        if (file.exists()) {
            // The long length is narrowed to int, so sizes above Integer.MAX_VALUE do not keep
            // their value.
            return (int) file.length();
        } else if (null != context && path.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                // Any exception from Uri.parse or the resolver is swallowed, and the method falls
                // through to return 0.
                return getStreamSize(context.getContentResolver(), Uri.parse(path));
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * URI에 해당하는 파일의 크기를 구한다.
     */
    public static int getStreamSize(ContentResolver resolver, Uri uri) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == resolver || null == uri) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 0;
        }
        InputStream is = null;
        try {
            is = resolver.openInputStream(uri);
            if (null == is) {
                return 0;
            }
            // The size comes from the byte count the stream reports as readable without blocking.
            return is.available();
        } catch (Exception ex) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        } finally {
            // Closing in finally releases the stream on every path, including the early returns
            // inside try.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return 0;
    }

    /**
     * String에서 int값으로 변환. 오류 발생시 기본값인 0을 반환한다.
     */
    public static int parseIntSafe(String value) {
        try {
            if (null != value && value.length() > 0) {
                // For example, "42" gives 42, while "4x" or "99999999999" throws
                // NumberFormatException, which is caught and gives 0; null or "" skip straight to
                // 0.
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 구분자 여부를 판별한다.
     */
    public static boolean isDelimiter(int c) {
        // True only for '$' and '.'.
        return c == '$' || c == '.';
    }

    /**
     * 문자열이 비어있는지
     */
    public static boolean isEmpty(String string) {
        return null == string || string.length() <= 0;
    }

}
