/*
 * Creates and starts one shared HandlerThread the first time it is asked for, under a class-wide
 * lock. If creating or starting it throws, the field goes back to null, so this call returns null
 * and the next call tries again.
 */
package com.baidu.location.cache;

import android.os.HandlerThread;

import tll.rtle.rtle.support.StringDecoder;

public class LocationWorkerThread {
    public static HandlerThread thread;

    public static synchronized HandlerThread getThread() {
        if (thread == null) {
            try {
                thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
                thread.start();
            } catch (Throwable th) {
                th.printStackTrace();
                thread = null;
            }
        }
        return thread;
    }
}
