/*
 * Holds one shared instance per process with an absolute cache path, two flags, a string and a
 * synchronized map of serializable records keyed by string. a(Context) creates the instance on
 * first call, and a() only returns what exists, so a() gives null until a(Context) has run.
 */
package com.baidu.location.indoor.mapversion.b;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class b {

    public static b a = null;
    public a b = null;

    public static class b_2 implements Serializable {
        public String a;
        public String b;
        public double c;
        public double d;
        public double e;
        public double f;
        public String g;
    }

    public interface a {

    }

    public String c = null;
    public boolean d = false;
    public boolean e = false;
    public String f = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String g = "";
    public double h = 7.0;
    public Map<String, b_2> i = Collections.synchronizedMap(new HashMap<>());

    public b(Context context) {
        // f starts as a decoded name and is replaced by that name resolved under the app cache
        // directory.
        f = new File(context.getCacheDir(), f).getAbsolutePath();
    }

    public static synchronized b a() {
        return a;
    }

    public static b a(Context context) {
        // Only the first call builds the instance; later calls return it and their context is not
        // used.
        if (a == null) {
            a = new b(context);
        }
        return a;
    }

    public boolean b() {
        return e;
    }

    public boolean c() {
        return g.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public Map<String, b_2> d() {
        return i;
    }
}
