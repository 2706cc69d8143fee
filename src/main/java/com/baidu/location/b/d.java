/*
 * Forwards status events as a Bundle through b.a() with code 303, skipping an event whose code
 * equals the last one sent; a lazily created shared instance is handed out under a lock.
 */
package com.baidu.location.b;

import android.os.Bundle;

import tll.rtle.rtle.support.StringDecoder;

public class d {

    public static d b_3 = null;
    public static Object a = new Object();
    public int c = -1;

    /**
     * eventMessage must be non-null, since its default-charset bytes go into the bundle. A
     * repeated eventCode is dropped until b() resets the last code to -1.
     */
    public void a(int requestCode, int eventCode, String eventMessage) {
        if (eventCode == c) {
            return;
        }

        c = eventCode;

        Bundle payload = new Bundle();
        String requestKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        payload.putInt(requestKey, requestCode);
        String eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        payload.putInt(eventKey, eventCode);
        String msgKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        payload.putByteArray(msgKey, eventMessage.getBytes());

        b.a().a(payload, 303);
    }

    public static d a() {
        synchronized (a) {
            if (b_3 == null) {
                b_3 = new d();
            }
            return b_3;
        }
    }

    public void b() {
        c = -1;
    }
}
