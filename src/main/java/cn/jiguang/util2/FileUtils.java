/*
 * File helpers built around a decoded subdirectory of the app's files directory. readDataFile and
 * writeDataFile build that path and delegate to readFileLine and writeFile, which open, use and
 * then close their stream through closeQuietly. fileDigest streams a file through a MessageDigest
 * and renders the hash with toHex. The I/O methods catch their own failures and log or print them,
 * returning null or an empty string rather than throwing.
 */
package cn.jiguang.util2;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;

import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * files tools
 */
public class FileUtils {

    /**
     * return internal data path
     *
     * @param context android context object
     * @return data files path
     */
    public static String getDataDirPath(Context context) {
        // Same directory that readDataFile and writeDataFile put in front of file names.
        // getFilesDir returns a File, and string concatenation uses its path.
        return context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * read data file
     *
     * @param context   android context object
     * @param fileName  filename in data path
     * @return file content
     */
    public static String readDataFile(Context context, String fileName) {
        // A null context returns null before the file system is touched.
        if (context == null) {
            return null;
        }
        try {
            String filepath = context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + fileName;
            return readFileLine(new File(filepath));
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    /**
     * Returns only the first line, without its terminator. A missing file, an empty file or a read
     * error all give null, so callers cannot tell these cases apart.
     */
    public static String readFileLine(File file) {
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                return bufferedReader.readLine();
            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            } finally {
                // Runs after the return value is taken as well, so the reader is closed on success
                // as well as on failure.
                closeQuietly(bufferedReader);
            }
        }
        return null;
    }

    /**
     * 获得文件的摘要值（十六进制）
     *
     * @param filePath 文件路径
     * @return 文件摘要，失败时为空字符串
     */
    public static String fileDigest(String filePath) {
        FileInputStream fis = null;
        String ret = "";
        try {
            File file = new File(filePath);
            // Logs the file's existence and length before opening it. A missing file then makes
            // FileInputStream throw, which is caught below and leaves the result as "".
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), filePath + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.exists() + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.length());
            fis = new FileInputStream(filePath);
            // An unknown algorithm name throws NoSuchAlgorithmException, which is also caught and
            // yields "".
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final byte[] data = new byte[8 * 1024];
            //读取文件流
            int len;
            // Hashes in 8 KB chunks, so large files are never loaded whole. Only the first len
            // bytes of the buffer are fed on each pass.
            while ((len = fis.read(data)) != -1) {
                //更新摘要
                digest.update(data, 0, len);
            }
            //关闭流
            fis.close();
            ret = toHex(digest.digest());
        } catch (Exception e) {
            // With no finally block, the stream is closed here on failure, and ret stays the empty
            // string.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), filePath + StringDecoder.decode(new byte[]{}, new byte[]{}) + ret);
        return ret;
    }

    /**
     * Uppercase digits, so digests come out as text such as "0AFF".
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte becomes two characters, high nibble first. For byte 0xA5 (-91), masking with 0xf0
     * gives 0xA0, and shifting right by 4 gives 10, which is 'A'. The low nibble is 5, so the
     * output is "A5". Masking before the shift removes the sign extension of negative bytes.
     */
    public static String toHex(byte[] bytes) {

        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * write data file
     *
     * @param context   android context object
     * @param fileName  filename in data path
     * @param content   file content
     */
    public static void writeDataFile(Context context, String fileName, String content) {
        // A null context returns silently without writing.
        if (context == null) {
            return;
        }
        try {
            String filepath = context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + fileName;
            writeFile(new File(filepath), content);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Ignores null and swallows any error from close, so cleanup in finally blocks cannot replace
     * the outcome already reached.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final Throwable t) {
                // Do nothing
            }
        }
    }

    public static void writeFile(File file, String value) {
        BufferedWriter bufferedWriter = null;
        try {
            // An empty value on an existing file deletes the file instead of leaving it empty.
            // Otherwise, missing parent directories and the file are created before writing.
            if (file.exists() && TextUtils.isEmpty(value)) {
                file.delete();
            } else {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                // FileWriter opened without append truncates the file, so value replaces any
                // earlier content.
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(value);
                bufferedWriter.flush();
            }

        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        } finally {
            closeQuietly(bufferedWriter);
        }
    }


}
