/*
 * Encrypts or decrypts a whole file in one pass with a key given as a string. The string's bytes
 * become the secret key and its first 16 characters the IV. The source file is read into one
 * in-memory array, transformed with a single doFinal, and written to the destination file.
 * encryptFile is cipherFile with the mode fixed to encryption. Any exception is logged as a
 * warning rather than thrown, and both streams are closed in every case.
 */
package cn.jiguang.crypto2;

import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class AesFileCipher {

    /**
     * 加密文件
     * @param key 秘钥
     * @param srcFile 加密源文件
     * @param destFile  目标加密后的文件
     */
    public static void encryptFile(String key, File srcFile, File destFile) {
        cipherFile(Cipher.ENCRYPT_MODE, key, srcFile, destFile);
    }

    /**
     * Runs the whole source file through the cipher in the given mode; the IV is the first 16 characters of the key.
     */
    public static void cipherFile(int encryptMode, String key, File srcFile, File destFile) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // A key shorter than 16 characters throws here, which the catch below logs, so nothing
            // is read or written.
            String ivKey = key.substring(0, 16);

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptMode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + srcFile.getAbsolutePath()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + destFile.getAbsolutePath());

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));

            // getBytes uses the platform default charset, so the IV is 16 bytes only when those 16
            // characters encode to one byte each.
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(encryptMode, secretKey, iv);

            inputStream = new FileInputStream(srcFile);
            // The buffer is sized from the file length cast to int, so the whole file is held in
            // memory at once.
            byte[] text = new byte[(int) srcFile.length()];
            inputStream.read(text);

            byte[] result = cipher.doFinal(text);

            // The destination is opened only after doFinal succeeds, so a failed cipher step
            // leaves the destination file untouched.
            outputStream = new FileOutputStream(destFile);
            outputStream.write(result);
            outputStream.flush();
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            IoUtils.closeStream((Closeable) inputStream);
            IoUtils.closeStream(outputStream);
        }
    }
}
