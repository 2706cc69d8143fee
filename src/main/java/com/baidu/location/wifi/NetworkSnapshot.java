/*
 * Holds a code, two strings, a level, an elapsed time and two bounds. toString passes all of these
 * except upperBound, in declared order, to a decoded format string using Locale.CHINA.
 */
package com.baidu.location.wifi;

import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Network snapshot data holder.
 */
public class NetworkSnapshot {
    public int code = 0;
    
    public String label = null;
    
    public String detail = null;
    
    public int level = 0;
    
    public long elapsedMillis = 0;
    public int lowerBound = Integer.MAX_VALUE;
    public int upperBound = Integer.MAX_VALUE;

    @Override
    public String toString() {
        return String.format(Locale.CHINA, 
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                code, label, detail, level, elapsedMillis, lowerBound);
    }
}
