/*
 * Checked exception that carries an integer code alongside its message; toString puts the code and
 * the localized message between decoded strings.
 */
package cn.jiguang.ca;

import tll.rtle.rtle.support.StringDecoder;

public class f extends Exception {
    public final int a;

    public f(int code, String message) {
        super(message);
        this.a = code;
    }

    public int a() {
        return this.a;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.a + StringDecoder.decode(new byte[]{}, new byte[]{}) + getLocalizedMessage();
    }
}
