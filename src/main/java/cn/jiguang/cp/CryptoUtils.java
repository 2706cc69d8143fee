/*
 * Provides AES and RSA helpers that work on strings and Base64 text, plus a random-number helper
 * and a timestamp digest. aesEncrypt and aesDecrypt use the same string as both key and IV. They
 * call encryptToBase64 or aesDecryptFromBase64, which hand off to aesCipher; that builds the key
 * bytes with swapHalvesToBytes and the IV with createIv. rsaEncryptToBase64 parses a Base64 X.509
 * key with parsePublicKey before calling rsaEncrypt. Both aesCipher and rsaEncrypt are static
 * synchronized, so they share one class lock and never run at the same time.
 */
package cn.jiguang.cp;

import android.util.Base64;

import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class CryptoUtils {

	public static int randomPositiveInt() {
		SecureRandom secureRandom = new SecureRandom();
		// The 0xFFFFFF mask clears the sign bit even when Math.abs(Integer.MIN_VALUE) stays
		// negative, so the result is always in 0 to 16777215.
		int randomInt = Math.abs(secureRandom.nextInt()) & 0xFFFFFF;

		return randomInt;
	}

	/**
	 * Looks up the public constructor whose parameter types match cls exactly and invokes it with
	 * obj; reflection failures are thrown to the caller.
	 */
	public static <T> T newInstance3(Class<T> clazz, Object[] obj, Class<?>[] cls) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return clazz.getConstructor(cls).newInstance(obj);
	}

	public static String hashTimestamp(long a) {
		long b;
		// The last decimal digit of a picks the multiplier and modulus. For example, a = 1234
		// takes case 4: 1234*13 + 1234%96 = 16042 + 82 = 16124. A negative a gives a negative
		// remainder, so it falls to the default branch.
		switch ((int) (a % 10)) {
		case 1:
			b = a * 5l + a % 88l;
			break;
		case 2:
			b = a * 23l + a % 15l;
			break;
		case 3:
			b = a * 3l + a % 73l;
			break;
		case 4:
			b = a * 13l + a % 96l;
			break;
		case 5:
			b = a * 17l + a % 49l;
			break;
		case 6:
			b = a * 7l + a % 68l;
			break;
		case 7:
			b = a * 31l + a % 39l;
			break;
		case 8:
			b = a * 29l + a % 41l;
			break;
		case 9:
			b = a * 37l + a % 91l;
			break;
		default:
			b = a * 8l + a % 74l;
			break;
		}
		// The decimal text of b is appended to a decoded prefix before digesting, so the same a
		// always yields the same hash.
		String hash = StringUtils.digest(StringDecoder.decode(new byte[]{}, new byte[]{}) + b);
		return hash;
	}

	public static String base64Decode(String base64Str){
		// Both the byte conversion of the input and the String built from the decoded bytes use
		// the platform default charset.
		return new String(Base64.decode(base64Str.getBytes(), Base64.NO_WRAP));
	}

	public static String aesEncrypt(String str, String privateKey) {
		try {
			// Any failure, including a null key that makes aesCipher return null, is logged and
			// turned into an empty string.
			return encryptToBase64(str.getBytes(), privateKey, privateKey);
		} catch (Exception e) {
			Logger.warn("", StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return "";
	}

	/**
	 * Returns null if the reflective construction fails, and that null is what aesCipher then
	 * passes to cipher.init.
	 */
	public static IvParameterSpec createIv(byte[] iv){
		try {
			return newInstance3(IvParameterSpec.class, new Object[]{iv}, new Class[]{byte[].class});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encryptToBase64(byte[] data, String AESKey, String AesIv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return Base64.encodeToString(aesCipher(data, AESKey, AesIv, true), Base64.NO_WRAP);
	}

	public static byte[] aesDecryptFromBase64(String data, String AESKey, String AesIv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] originalData = Base64.decode(data, Base64.NO_WRAP);
		return aesCipher(originalData, AESKey, AesIv, false);
	}

	public static synchronized byte[] rsaEncrypt(String data, RSAPublicKey publicKey, String alg) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A new Cipher is created on each call, so no cipher state carries over between calls.
		Cipher cipher = Cipher.getInstance(alg);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data.getBytes());
	}

	/**
	 * Copies the first half and then the second half in their original order. For example, "abcde"
	 * splits into "ab" and "cde" and comes out as the bytes of "abcde". The array is sized in
	 * characters, so an encoding that needs more bytes than characters overflows arraycopy, and
	 * one that needs fewer leaves trailing zeros.
	 */
	public static byte[] swapHalvesToBytes(String key, String endcoding) throws UnsupportedEncodingException {
		byte[] result = new byte[key.length()];
		byte[] bKey1 = key.substring(0, key.length() / 2).getBytes(endcoding);
		byte[] bKey2 = key.substring(key.length() / 2).getBytes(endcoding);
		System.arraycopy(bKey1, 0, result, 0, bKey1.length);
		System.arraycopy(bKey2, 0, result, bKey1.length, bKey2.length);
		return result;
	}

	public static synchronized byte[] aesCipher(byte[] data, String AESKey, String AesIv, boolean encrypt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A null key returns null before any cipher work, but a null AesIv still fails on the IV
		// conversion below.
		if (null == AESKey)
			return null;
		byte[] bKey = swapHalvesToBytes(AESKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
		SecretKeySpec key = new SecretKeySpec(bKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
		IvParameterSpec iv = createIv(AesIv.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
		Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// The same key and IV serve both directions; only the encrypt flag chooses the mode.
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, iv);
		return cipher.doFinal(data);
	}

	public static String aesDecrypt(String data, String privateKey) {
		try {
			// The decrypted bytes are read back with the platform default charset; any failure
			// yields an empty string.
			return new String(aesDecryptFromBase64(data, privateKey, privateKey));
		} catch (Exception e) {
			Logger.warn("", StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		return "";
	}

	public static String rsaEncryptToBase64(String data, String publicKeyStr, String alg) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encryptedData = rsaEncrypt(data, parsePublicKey(publicKeyStr), alg);
		// The Base64 output is turned into a String with a decoded charset name instead of the
		// platform default.
		return new String(Base64.encode(encryptedData, Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public static RSAPublicKey parsePublicKey(String publicKeyStr) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
			byte[] bytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
			return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(bytes));
		} catch (Throwable e) {
			return null;
		}
	}
}
