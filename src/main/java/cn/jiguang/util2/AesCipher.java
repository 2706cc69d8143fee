/*
 * Encrypts and decrypts byte data with a javax.crypto Cipher and wraps the results in Base64.
 * encryptToBase64 and decryptBase64 both go through crypt. crypt builds the key bytes with
 * toKeyBytes and the IV with createIv, then gets the cipher by a transformation name that
 * StringDecoder supplies. decryptString passes the same string as both key and IV. crypt is
 * synchronized on the class, and any failure inside it yields null rather than an exception.
 */
package cn.jiguang.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.jiguang.log.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class AesCipher {

  /**
   * 通过反射调用构造方法创建实例
   */
  public static <T> T newReflectInstance(Class<T> cls, Object[] initargs, Class<?>[] parameterTypes)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    // getConstructor finds only public constructors whose parameter types match exactly, and
    // newInstance wraps anything the constructor throws in InvocationTargetException.
    Constructor<T> constructor = cls.getConstructor(parameterTypes);
    return constructor.newInstance(initargs);
  }

  public static String decryptString(String src, String key) {
    try {
      // If crypt returns null, new String(null) throws NullPointerException, which is caught
      // below, so a failed decryption always comes back as "".
      return new String(decryptBase64(src, key, key));
    } catch (Throwable e) {
      Logger.warn("", StringDecoder.decode(new byte[]{}, new byte[]{}));
      return "";
    }
  }

  /**
   * 对字节数组加密，结果以Base64返回
   */
  public static String encryptToBase64(byte[] bytes, String key, String seed) {
    return Base64.encodeToString(crypt(bytes, key, seed, true), Base64.NO_WRAP);
  }

  /**
   * 创建加密向量
   */
  public static IvParameterSpec createIv(byte[] iv) {
    IvParameterSpec iv_parameterSpec = null;
    try {
      // On any reflection failure the trace is printed and null is returned, so crypt then hands a
      // null IV to cipher.init.
      iv_parameterSpec = newReflectInstance(IvParameterSpec.class, new Object[]{ iv }, new Class[]{ byte[].class });

    } catch (Throwable e) {
      e.printStackTrace();
    }
    return iv_parameterSpec;
  }

  /**
   * 对字符串解密
   */
  public static byte[] decryptBase64(String base64, String key, String seed) {
    // NO_WRAP expects Base64 without line breaks. Malformed input makes Base64.decode throw
    // IllegalArgumentException, and nothing here catches it.
    return crypt(Base64.decode(base64, Base64.NO_WRAP), key, seed, false);
  }

  /**
   *
   * @param src      源数据
   * @param key      密钥
   * @param iv       向量
   * @param encrypt  true 加密 , false 解密
   */
  public static synchronized byte[] crypt(byte[] src, String key, String iv, boolean encrypt) {
    // A null key returns null before any cipher work. A null src or iv instead fails inside the
    // try block and also yields null.
    if (key == null) {
      return null;
    }
    byte[] result = null;
    try {
      byte[] keyBytes = toKeyBytes(key, StringDecoder.decode(new byte[]{}, new byte[]{}));

      SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
      IvParameterSpec iv_parameterSpec = createIv(iv.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
      String cipherInstance = StringDecoder.decode(new byte[]{}, new byte[]{});
      Cipher cipher = Cipher.getInstance(cipherInstance);
      cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKeySpec, iv_parameterSpec);
      // The whole buffer is processed in one doFinal. Errors such as a bad key length or bad
      // padding are swallowed, so result stays null.
      result = cipher.doFinal(src);
    } catch (Throwable e) {
    }
    return result;
  }


  /**
   * 将密钥字符串转换成byte
   */
  public static byte[] toKeyBytes(String source, String charset) throws UnsupportedEncodingException {

    // The string is split at length/2, for example "abcdefgh" into "abcd" and "efgh". Each half is
    // encoded and copied back to back, so with one byte per char the key equals the encoding of
    // the whole string.
    byte[] result = new byte[source.length()];
    // 上半部分
    String left = source.substring(0, source.length() / 2);
    // 下半部分
    String right = source.substring(source.length() / 2);
    // 分别转成byte[]类型，然后合到一块
    byte[] left_bytes = left.getBytes(charset);
    byte[] right_bytes = right.getBytes(charset);

    System.arraycopy(left_bytes, 0, result, 0, left_bytes.length);

    System.arraycopy(right_bytes, 0, result, left_bytes.length, right_bytes.length);

    return result;
  }
}
