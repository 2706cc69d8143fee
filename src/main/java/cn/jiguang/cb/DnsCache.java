/*
 * Resolves host names to IP addresses through a two-level cache: an in-memory map from host to the
 * chosen addresses and the time they were resolved, backed by persisted settings that hold the
 * same addresses as one joined string plus a timestamp. getAddresses answers IP literals directly
 * and serves fresh entries from the cache. Otherwise it posts a DnsLookupTask to the high-priority
 * executor and may wait for it up to a timeout. The task runs the system lookup, trims the result
 * and writes both cache levels, so later calls and later process starts can use it.
 */
package cn.jiguang.cb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.StringUtils;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.eventcache2.CacheManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import tll.rtle.rtle.support.StringDecoder;

public class DnsCache {
    public static volatile DnsCache instance;
    public static final Object lock = new Object();
    /**
     * Entries older than this (36,000,000 ms, ten hours) are not returned at all;
     * getCachedAddresses yields null and a fresh lookup is forced.
     */
    public long expireMillis = 36000000;
    /**
     * Entries older than this (900,000 ms, fifteen minutes) but younger than expireMillis are
     * still returned, flagged stale, so getAddresses starts a new lookup and keeps them only as a
     * fallback. Example: an entry stored 20 minutes ago is stale, and one stored 11 hours ago is
     * expired.
     */
    public long staleMillis = 900000;
    /**
     * Maps a host name to its selected addresses and their resolution time in epoch milliseconds;
     * DnsLookupTask writes it, and getCachedAddresses writes it when it reloads persisted data.
     */
    public final Map<String, Pair<InetAddress[], Long>> cache = new HashMap();

    /**
     * Callable run on the task executor that resolves one host and stores the outcome in the
     * owning DnsCache and in persisted settings.
     */
    public static class DnsLookupTask implements Callable<InetAddress[]> {
        public Context context;
        public String host;
        public DnsCache resolver;

        public DnsLookupTask(Context context, String str, DnsCache dnsCache) {
            this.context = context;
            this.host = str;
            this.resolver = dnsCache;
        }

        /**
         * Returns the trimmed address list, or null when the lookup throws, returns nothing, or
         * yields no IPv4 or IPv6 address; only a non-empty result updates the caches, so a failed
         * lookup leaves older entries in place.
         */
        public InetAddress[] resolve() {
            InetAddress[] addressArr;
            // The request opened here is closed with result code 0 when the lookup succeeds or 1
            // when the host cannot be resolved.
            String requestId = CacheManager.getInstance().startStringRequest(this.host);
            InetAddress[] inetAddressArr = null;
            try {
                inetAddressArr = InetAddress.getAllByName(this.host);
                CacheManager.getInstance().onStringResult(requestId, 0);
            } catch (UnknownHostException e) {
                CacheManager.getInstance().onStringResult(requestId, 1);
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
            if (inetAddressArr == null || inetAddressArr.length <= 0) {
                addressArr = inetAddressArr;
            } else {
                ArrayList arrayList = new ArrayList();
                StringBuilder sb = new StringBuilder();
                int length = inetAddressArr.length;
                int ipv4Count = 0;
                int index = 0;
                int ipv6Count = 0;
                // keep at most three IPv4 and three IPv6 addresses
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    InetAddress inetAddress = inetAddressArr[index];
                    boolean selected = true;
                    // Addresses are taken in resolver order; an IPv4 address past the third falls
                    // through to the IPv6 test and is rejected, and addresses of any other type
                    // are skipped. Example: [v4a, v4b, v4c, v4d, v6a] gives [v4a, v4b, v4c, v6a].
                    if (ipv4Count < 3 && (inetAddress instanceof Inet4Address)) {
                        ipv4Count++;
                    } else if (ipv6Count >= 3 || !(inetAddress instanceof Inet6Address)) {
                        selected = false;
                    } else {
                        ipv6Count++;
                    }
                    if (selected) {
                        arrayList.add(inetAddress);
                        sb.append(inetAddress.getHostAddress()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    // Stops scanning early once both quotas are full, since nothing further can be
                    // selected.
                    if (ipv4Count == 3 && ipv6Count == 3) {
                        break;
                    }
                    index++;
                }
                if (arrayList.isEmpty()) {
                    addressArr = null;
                } else {
                    InetAddress[] selectedArr = (InetAddress[]) arrayList.toArray(new InetAddress[0]);
                    long now = System.currentTimeMillis();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.host + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(selectedArr));
                    // The in-memory entry is stored before persisting, so a failed write below
                    // still leaves it usable for this process.
                    DnsCache.getCache(this.resolver).put(this.host, new Pair(selectedArr, Long.valueOf(now)));
                    try {
                        // The list is non-empty here, so the builder holds at least one address
                        // followed by its appended separator; the last appended character is
                        // dropped before saving.
                        sb.deleteCharAt(sb.length() - 1);
                        // Persists the joined addresses and the same timestamp under keys derived
                        // from the host; queryAddresses and getCachedAddresses read them back
                        // after a restart, and write failures are swallowed.
                        ActionRunner.write(this.context, new Setting[]{Setting.createHiddenPrefixedString(this.host).setValue(sb.toString()), Setting.createLongFromSuffix(this.host).setValue(Long.valueOf(now))});
                    } catch (Throwable unused) {
                    }
                    return selectedArr;
                }
            }
            return addressArr;
        }

        @Override // java.util.concurrent.Callable
        public InetAddress[] call() {
            return resolve();
        }
    }

    /**
     * Returns the cached addresses paired with a stale flag, or null when nothing usable exists.
     * On an in-memory miss the timestamp comes from persisted settings and the addresses are
     * re-parsed from the stored string, then put back into the map with that original timestamp so
     * their age is preserved.
     */
    private Pair<InetAddress[], Boolean> getCachedAddresses(Context context, String str, long expireAfter, long staleAfter) {
        boolean missing;
        long timestamp;
        InetAddress[] addresses;
        Pair pair = (Pair) this.cache.get(str);
        boolean stale = false;
        if (pair == null || pair.first == null) {
            missing = true;
        } else {
            missing = false;
        }
        if (missing) {
            timestamp = ((Long) ActionRunner.read(context, Setting.createLongFromSuffix(str))).longValue();
        } else {
            timestamp = ((Long) pair.second).longValue();
        }
        long now = System.currentTimeMillis();
        // Checked before loading anything, so an expired persisted entry is never parsed. Example
        // with the defaults: a timestamp of 0 and a current time of 36,000,001 return null.
        if (now > timestamp + expireAfter) {
            return null;
        }
        if (missing) {
            addresses = queryAddresses(context, str);
            if (addresses != null) {
                this.cache.put(str, new Pair(addresses, Long.valueOf(timestamp)));
            }
        } else {
            addresses = (InetAddress[]) pair.first;
        }
        if (addresses != null) {
            // Stale means older than staleAfter but not yet expired; with the defaults that is
            // anything past 900,000 ms after the timestamp.
            if (now > timestamp + staleAfter) {
                stale = true;
            }
            return new Pair<>(addresses, Boolean.valueOf(stale));
        }
        return null;
    }

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static DnsCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DnsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only strings already recognized as IPv4 or IPv6 literals reach getByName, which then parses
     * them without a network lookup; anything else, or a parse failure, gives null.
     */
    private InetAddress parseIpLiteral(String str) {
        if (StringUtils.isIpv4Literal(str) || StringUtils.isIpv6Literal(str)) {
            try {
                return InetAddress.getByName(str);
            } catch (UnknownHostException e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
        }
        return null;
    }

    /**
     * Static accessor that hands DnsLookupTask the live map itself, so its writes land in this
     * instance's cache.
     */
    public static Map getCache(DnsCache dnsCache) {
        return dnsCache.cache;
    }

    /**
     * Rebuilds an address array from the persisted joined string, keeping only the parts that
     * parse as IP literals; returns null if nothing is stored or no part parses.
     */
    private InetAddress[] queryAddresses(Context context, String str) {
        String stored = ActionRunner.read(context, Setting.createHiddenPrefixedString(str));
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        String[] parts = stored.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        LinkedList linkedList = new LinkedList();
        for (String part : parts) {
            InetAddress literal = parseIpLiteral(part);
            if (literal != null) {
                linkedList.add(literal);
            }
        }
        if (linkedList.isEmpty()) {
            return null;
        }
        return (InetAddress[]) linkedList.toArray(new InetAddress[0]);
    }

    /**
     * Returns the first element of getAddresses, which is the first selected address in resolver
     * order, or null when there is none.
     */
    public InetAddress getAddress(Context context, String str, long timeout, boolean refresh) {
        InetAddress[] addresses = getAddresses(context, str, timeout, refresh);
        if (addresses != null && addresses.length > 0) {
            return addresses[0];
        }
        return null;
    }

    /**
     * Resolves str under the cache policy above. timeout is in milliseconds: 0 starts a lookup but
     * returns at once with whatever the cache had (possibly stale or null), and a positive value
     * waits that long. refresh only matters on a fresh hit, where it schedules a background lookup
     * without waiting.
     */
    public InetAddress[] getAddresses(Context context, String str, long timeout, boolean refresh) {
        InetAddress[] cachedArr = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // IP literals bypass both caches and come back as a one-element array.
        InetAddress literal = parseIpLiteral(str);
        if (literal != null) {
            return new InetAddress[]{literal};
        }
        Pair<InetAddress[], Boolean> cachedAddresses = getCachedAddresses(context, str, this.expireMillis, this.staleMillis);
        if (cachedAddresses != null) {
            cachedArr = (InetAddress[]) cachedAddresses.first;
            // A fresh, non-stale hit returns right away; a stale hit falls through and keeps
            // cachedArr as the fallback.
            if (!((Boolean) cachedAddresses.second).booleanValue()) {
                if (refresh) {
                    EventReporter.postTaskHigh(new FutureTask(new DnsLookupTask(context, str, this)));
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(cachedArr));
                return cachedArr;
            }
        }
        // Posted before the timeout check, so even a call that does not wait starts a lookup whose
        // result lands in the cache for later calls.
        FutureTask futureTask = new FutureTask(new DnsLookupTask(context, str, this));
        EventReporter.postTaskHigh(futureTask);
        if (timeout == 0) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(cachedArr));
            return cachedArr;
        }
        InetAddress[] resolvedArr;
        try {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
            // Any failure here, a timeout included, is logged and treated as no result; the task
            // is not cancelled and may still update the cache later.
            resolvedArr = (InetAddress[]) futureTask.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            resolvedArr = null;
        }
        if (resolvedArr != null) {
            Logger.debug(StringDecoder.decode(new byte[]{72, 61, 95, 63, 99, 18, 104, 22, 126}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(resolvedArr));
            return resolvedArr;
        }
        // Falls back to the stale cached addresses, or null when there were none.
        Logger.debug(StringDecoder.decode(new byte[]{-90, -127, -79, -125, -115, -82, -122, -86, -112}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(cachedArr));
        return cachedArr;
    }
}
