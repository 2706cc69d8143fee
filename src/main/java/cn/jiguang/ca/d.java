/*
 * Holds the values of one scheduled item. The constructor copies its seven arguments into fields
 * and sets j when the delay is positive. It leaves a and h at zero, and a() counts up a. toString
 * joins every field except g and j.
 */
package cn.jiguang.ca;

import tll.rtle.rtle.support.StringDecoder;

public class d {
    public long i;
    public boolean j;
    public long f;
    public long b;
    public String c;
    public byte[] g;
    public int d;
    public long h;
    public int e;
    /**
     * Starts at zero for each instance and changes only through a().
     */
    public int a = 0;

    public d(long startTime, String tag, int type, int flag, long interval, long delay, byte[] payload) {
        this.b = startTime;
        this.c = tag;
        this.d = type;
        this.e = flag;
        this.f = interval;
        this.i = delay;
        this.g = payload;
        // A zero or negative delay leaves j false: delay 0 gives j false, delay 500 gives j true.
        if (delay > 0) {
            this.j = true;
        }
    }

    public void a() {
        this.a++;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.a + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.b + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.c + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.d + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.e + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.f + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.h + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.i + '}';
    }
}
