/*
 * Loads a native library in the static initializer and exposes one native method, getVersion. If
 * loading fails, the error is logged as fatal and the class still initializes, so a later
 * getVersion call throws UnsatisfiedLinkError.
 */
package cn.jiguang.dy;

import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class Protocol {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String soName = StringDecoder.decode(new byte[]{}, new byte[]{});

    static {
        try {
            System.loadLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    public native int getVersion(int i);
}
