package cn.jiguang.verifysdk.config;

import cn.jiguang.verifysdk.auth.ReportItem;

/** Short-lived cache of pre-login results, keyed by number or device key. */
public interface PacketTask<T> {
    void clear();

    void put(String key, Object value);

    T get(String key);

    boolean isExpired(ReportItem item);

    long getCacheDuration();
}
