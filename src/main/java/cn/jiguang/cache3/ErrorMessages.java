/*
 * Maps integer status codes to message strings in one SparseArray that the static initializer
 * fills once, when the class is first used. The codes cover negative, zero and positive values.
 * getMessage looks a code up and returns null, after a debug log, when the code has no entry.
 */
package cn.jiguang.cache3;

import android.util.SparseArray;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ErrorMessages {
    /**
     * The map is public and mutable, so entries added or removed elsewhere change what getMessage
     * returns.
     */
    public static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-1001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-998, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-997, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-996, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-994, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(-993, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1005, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1006, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1007, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1008, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1009, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(102, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(108, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1012, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // permissionSuffix is read only once, while the class initializes, so later changes to it
        // do not reach this message.
        messages.put(1001, StringDecoder.decode(new byte[]{}, new byte[]{}) + JCoreBootstrap.permissionSuffix);
        messages.put(1002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        messages.put(10003, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * For example, getMessage(1005) returns its stored string, while a code with no entry, such as
     * 5, logs and returns null, which callers must handle before using the text.
     */
    public static String getMessage(int status) {
        if (null == messages.get(status)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
            return null;
        }
        return messages.get(status);
    }
}
