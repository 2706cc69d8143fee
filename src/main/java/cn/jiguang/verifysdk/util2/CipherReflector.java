package cn.jiguang.verifysdk.util2;

import android.util.Base64;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import tll.rtle.rtle.support.StringDecoder;

public class CipherReflector {

    public static String cipherClassName = new String(Base64.decode(StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    ), Base64.NO_WRAP));
    public static String secretKeyClassName = new String(Base64.decode(StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    ), Base64.NO_WRAP));

    public static Class<?> cipherClass;

    public static Class<?> paramSpecClass;

    static {
        try {
            cipherClass = Class.forName(cipherClassName);
            paramSpecClass = Class.forName(secretKeyClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射实现 getInstance
     *
     * @param transformation transformation参数
     * @return cipher
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException  NoSuchMethodException
     */
    public static final Object getCipher(String transformation) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        Method method = cipherClass.getDeclaredMethod(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), String.class);
        return method.invoke(cipherClass, transformation);
    }

    /**
     * 反射新建参数 spec
     *
     * @param iv iv参数
     * @return 子类
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException  NoSuchMethodException
     */
    public static final Object createParameterSpec(byte[] iv) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> constructor = paramSpecClass.getConstructor(byte[].class);
        return constructor.newInstance((Object) iv);
    }

    /**
     * 反射初始化cipher
     *
     * @param cipher 创建的cipher
     * @param opmode opmode参数
     * @param key    key
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException  NoSuchMethodException
     */
    public static final void initCipher(Object cipher, int opmode, Key key) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = cipherClass.getDeclaredMethod(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
                ), int.class, Key.class);
        method.invoke(cipher, opmode, key);
    }

    /**
     * 反射初始化cipher, 根据参数
     *
     * @param cipher 创建的cipher
     * @param opmode opmode参数
     * @param key    key
     * @param params 子类参数
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException  NoSuchMethodException
     */
    public static final void initCipherWithParams(Object cipher, int opmode, Key key, Object params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method1 = cipherClass.getDeclaredMethod(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
                ), int.class, Key.class, AlgorithmParameterSpec.class);
        method1.invoke(cipher, opmode, key, params);
    }

    /**
     * 反射调用 dofinal
     *
     * @param cipher 创建的cipher
     * @param key    输入数据
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException  NoSuchMethodException
     */
    public static final byte[] doCipherFinal(Object cipher, byte[] key) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = cipherClass.getDeclaredMethod(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), byte[].class);
        return (byte[]) method.invoke(cipher, (Object) key);
    }
}
