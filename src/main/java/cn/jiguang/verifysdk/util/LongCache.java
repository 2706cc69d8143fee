/*
 * Keeps a process-wide map of Long values keyed by a string joined to a request id with a
 * StringDecoder separator; for example, key "a" and id 7 become "a", the separator, then "7".
 */
package cn.jiguang.verifysdk.util;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class LongCache {
    public static LongCache instance;
    public Map<String, Long> cache = new HashMap();

    public static LongCache getInstance() {
        if (instance == null) {
            instance = new LongCache();
        }
        return instance;
    }

    /**
     * Returns 0 only when the map is null; a missing entry returns null, so unboxing the result
     * can throw. The other methods recreate the map instead.
     */
    public Long get(String data, int requestId) {
        if (this.cache == null) {
            return 0L;
        }
        return this.cache.get(data + StringDecoder.decode(new byte[]{35}, new byte[]{}) + requestId);
    }

    public void put(String key, int requestId, Long data) {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        this.cache.put(key + StringDecoder.decode(new byte[]{120}, new byte[]{}) + requestId, data);
    }

    public void remove(String key, int requestId) {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        this.cache.remove(key + StringDecoder.decode(new byte[]{-109}, new byte[]{}) + requestId);
    }

    public boolean contains(String key, int requestId) {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        return this.cache.containsKey(key + StringDecoder.decode(new byte[]{23}, new byte[]{}) + requestId);
    }
}
