/*
 * Resolves a host name to an ordered set of host/port pairs by sending an SRV query over UDP to
 * the configured DNS servers. The answers are kept both in an in-memory map and in persistent
 * settings. resolve first asks getCachedEntry, which reads the map, or the settings when the map
 * is empty. A fresh entry is returned at once, while a stale or missing one queues a DnsQueryTask
 * that calls queryDns and, on a non-empty answer, has saveToCache write the map and both settings
 * entries. The caller may wait up to a timeout for that fresh answer; otherwise it gets the cached
 * set, possibly null.
 */
package cn.jiguang.dns;

import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import cn.jiguang.address.HostPort;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.eventcache2.CacheManager;
import cn.jiguang.executor.TaskRunner;
import cn.jiguang.log2.Logger;
import cn.jiguang.resolver.AddressResolver;
import tll.rtle.rtle.support.StringDecoder;

public class DnsCache {

    public static final Object lock = new Object();
    public static volatile DnsCache instance;
    /**
     * Defaults are 86,400,000 ms (24 hours) before an entry is discarded, and 1,800,000 ms (30
     * minutes) before a still-valid entry is refreshed in the background.
     */
    public long expireMillis = 1000 * 60 * 60 * 24;
    public long refreshMillis = 1000 * 60 * 30;

    //存放dns信息的缓存对象
    public final Map<String, Pair<LinkedHashSet<HostPort>, Long>> cache = new HashMap<>();

    /**
     * 获取缓存中的host数据
     *
     * @param host          主机
     * @param expiryMillis  配置项间隔过期时间
     * @param refreshMillis 配置项的刷新时间
     * @return 缓存的列表及是否需要刷新，没有有效缓存时为null
     */
    private Pair<LinkedHashSet<HostPort>, Boolean> getCachedEntry(final String host, long expiryMillis, long refreshMillis) {

        //从缓存中获取
        Pair<LinkedHashSet<HostPort>, Long> cachedValue = cache.get(host);

        // This is true when the map has no entry or an empty set, and then both the timestamp and
        // the list come from settings instead of the map.
        boolean isFromSetting = false;

        //列表为空或内存中没有取到，则从preference中取
        if (cachedValue == null || cachedValue.first == null || cachedValue.first.size() == 0) {
            isFromSetting = true;
        }

        long saveTime = isFromSetting
                ? (Long) ActionRunner.get(null, Setting.createLongFromSuffixE(host))
                : (Long) cachedValue.second;
        long currentTime = System.currentTimeMillis();

        //已经失效
        if (currentTime > saveTime + expiryMillis) {
            // With the defaults, an entry saved 25 hours ago fails because 25h > 24h and yields
            // null, so resolve treats it like a miss.
            return null;
        }

        LinkedHashSet<HostPort> hostPortList = new LinkedHashSet<>();
        //从preference中获取
        if (isFromSetting) {
            String data = ActionRunner.get(null, Setting.createHiddenPrefixedStringD(host));

            // After parsing, the loaded set is put in the map stamped with the current time rather
            // than the saved time, so later calls measure age from this load. If every part fails
            // to parse, an empty set is stored, which sends the next call back to settings.
            if (!TextUtils.isEmpty(data)) {
                String[] split = data.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                for (String aSplit : split) {
                    // Parts that fail to parse or are not usable are dropped silently.
                    HostPort hostPort = HostPort.parse(aSplit);
                    if (hostPort != null && hostPort.isUsable()) {
                        hostPortList.add(hostPort);
                    }
                }
                //把一起放入缓存中
                cache.put(host, new Pair<>(hostPortList, System.currentTimeMillis()));
            }
        } else {
            hostPortList = cachedValue.first;
        }

        if (!hostPortList.isEmpty()) {
            //通过比较时间，确定是否要刷新该缓存
            boolean shouldRefresh = currentTime > saveTime + refreshMillis;
            // The Boolean tells resolve to refresh. With the defaults, an entry 40 minutes old
            // passes the 24-hour expiry check but exceeds 30 minutes, so it comes back paired with
            // true.
            return new Pair<>(hostPortList, shouldRefresh);
        }

        // Reached when the list turned out empty, so callers never receive an empty cached set.
        return null;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check under the lock stops two threads from both creating
     * one.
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
     * Returns null for an empty host or a query that cannot be built, and an empty set when no
     * servers are configured. Otherwise it returns the usable targets gathered from each server
     * that answers, in arrival order.
     */
    public static LinkedHashSet<HostPort> queryDns(final String host) {

        if (TextUtils.isEmpty(host)) {
            return null;
        }

        byte[] msg = null;
        try {
            msg = buildQuery(host);
        } catch (IOException e) {
            Logger.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + host);

        //获取用于上报请求结果的key
        String key = CacheManager.getInstance().startStringRequest(host);
        LinkedHashSet<HostPort> hostPortList = new LinkedHashSet<>();

        try {
            // 从设置里面获取dns服务器列表
            String[] server = ResolverConfig.getInstance().getServers();
            if (server == null || server.length == 0) {
                return hostPortList;
            }

            //解析dns服务器的地址
            Set<InetAddress> addrSet = new LinkedHashSet<>();
            for (String s : server) {
                // Each server name is resolved with a 3000 ms limit. Names that resolve to null
                // are skipped, and the set drops repeated addresses.
                InetAddress serverAddr = AddressResolver.getInstance().getAddress(null, s, 3000, false);
                if (serverAddr != null) {
                    addrSet.add(serverAddr);
                }
            }

            DnsMessage response;

            //遍历域名服务器
            for (InetAddress address : addrSet) {
                // Each server gets one UDP request to port 53 with a deadline one second from
                // sending. An I/O failure only moves on to the next server.
                try {
                    //对每个服务器进行尝试
                    byte[] buffer = UdpClient.sendAndReceive(null, new InetSocketAddress(address, 53)
                            , msg, System.currentTimeMillis() + 1000);
                    response = new DnsMessage(buffer);
                } catch (IOException e) {
                    Logger.warn(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + address.getHostAddress()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    continue;
                }
                DnsRecord request = response.getQuestion();

                if (request == null) {
                    // A reply without a question ends the whole loop, so the remaining servers are
                    // not tried.
                    break;
                }
                // Only record sets in section 1 whose type, class and name all equal the
                // question's are read. Each record is cast to ServiceRecord to take its port and
                // target.
                for (RecordSet rrset : response.getSection(1)) {
                    if (rrset.getType() != request.getType() || rrset.getDnsClass() != request.getDnsClass()
                            || !rrset.getName().equals(request.getName())) {
                        continue;
                    }
                    Iterator it = rrset.records();
                    while (it.hasNext()) {
                        ServiceRecord answer = (ServiceRecord) it.next();
                        if (answer.getPort() <= 0) {
                            continue;
                        }
                        String ip = answer.getTarget().toString();
                        if (TextUtils.isEmpty(ip)) {
                            continue;
                        }
                        // A trailing suffix is cut from the target name before it is paired with
                        // the port.
                        if (ip.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            ip = ip.substring(0, ip.length() - 1);
                        }
                        HostPort hostPort = new HostPort(ip, answer.getPort());
                        if (hostPort.isUsable()) {
                            hostPortList.add(hostPort);
                        }
                    }
                }
            }
            // The key from startStringRequest is reported with 0 when the loop finishes and with 2
            // when anything throws. In the failure case, the set collected so far is still
            // returned.
            CacheManager.getInstance().onStringResult(key, 0);
        } catch (Throwable t) {

            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + t);

            CacheManager.getInstance().onStringResult(key, 2);
        }

        return hostPortList;
    }

    /**
     * Static bridge that lets the nested task reach the private saveToCache on a given instance.
     */
    public static void saveEntry(DnsCache instance, String host, Pair pair) {
        instance.saveToCache(host, pair);
    }

    /**
     * 保存对象到缓存和设置中
     */
    private void saveToCache(final String host, final Pair<LinkedHashSet<HostPort>, Long> pair) {

        // Entries with no hosts or no timestamp are ignored, so nothing empty reaches the map or
        // settings from here.
        if (pair.first == null || pair.first.size() <= 0 || pair.second == null) {
            return;
        }

        cache.put(host, pair);

        StringBuilder ips = new StringBuilder();

        for (HostPort h : pair.first) {
            ips.append(h.toString())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Drops the last character, which follows the final entry, so separators stand only
        // between entries.
        ips.deleteCharAt(ips.length() - 1);

        // The host list and its timestamp are written in one call, so getCachedEntry can read them
        // back as a pair.
        ActionRunner.set(null, new Setting[]{
                Setting.createHiddenPrefixedStringD(host).setValue(ips.toString()),
                Setting.createLongFromSuffixE(host).setValue(pair.second)});

    }

    public static byte[] buildQuery(String domain) throws IOException {

        // dns报文里的域名的结尾是以“.”(byte 0)结尾的
        DnsName name = DnsName.concatenate(DnsName.fromString(domain), DnsName.ROOT);
        // 查询SRV记录（类型33，IN类1）
        DnsRecord query = DnsRecord.newRecord(
                name,
                33,
                1);
        DnsMessage msg = DnsMessage.newQuery(query);
        return msg.toWire(65535);
    }

    /**
     * The timeout is in milliseconds. A value of 0 means never wait: the cached set (or null) is
     * returned while the background query still runs.
     */
    public LinkedHashSet<HostPort> resolve(final String host, long timeout) {

        if (TextUtils.isEmpty(host)) {
            return null;
        }
        //取本地缓存中的dns信息
        Pair<LinkedHashSet<HostPort>, Boolean> cachedEntry
                = getCachedEntry(host, expireMillis, refreshMillis);

        LinkedHashSet<HostPort> list = null;
        if (cachedEntry != null) {
            if (cachedEntry.first != null && cachedEntry.first.size() > 0) {
                list = cachedEntry.first;
            }
            // A valid entry that is not yet due for refresh is returned without any network work.
            if (!cachedEntry.second) {
                return list;
            }
        }

        FutureTask<LinkedHashSet<HostPort>> task
                = new FutureTask<>(new DnsQueryTask(host, this));
        // The task stays queued even if the caller stops waiting, so a late answer still updates
        // the cache for later calls.
        TaskRunner.postTaskHigh(task);

        if (timeout == 0) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + list);
            return list;
        } else {
            LinkedHashSet<HostPort> freshList = null;
            try {
                freshList = task.get(timeout, TimeUnit.MILLISECONDS);

            } catch (Throwable tr) {
                Logger.warn(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + tr);
            }

            // A missing or empty fresh answer, including after a timeout or failure, falls back to
            // the cached set, which may be stale or null.
            if (freshList != null && freshList.size() > 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + freshList);
                return freshList;
            }
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + list);

        return list;
    }

    public static class DnsQueryTask implements Callable {

        public DnsCache dnsCache;
        public String host;

        public DnsQueryTask(String host, DnsCache dnsCache) {
            this.host = host;
            this.dnsCache = dnsCache;
        }

        public LinkedHashSet<HostPort> resolveAndCache() {
            LinkedHashSet<HostPort> ipList = queryDns(host);
            if (ipList != null && ipList.size() > 0) {
                // Only non-empty results are saved, stamped with the time the answer arrived, so a
                // failed lookup leaves the older entry in place.
                saveEntry(dnsCache, host, new Pair(ipList, System.currentTimeMillis()));
            }
            return ipList;
        }

        @Override
        public Object call() {
            return resolveAndCache();
        }
    }
}
