/*
 * Opens a BaseConnection for a ChannelWorker by scheduling ConnectTask probes on one shared
 * TimedExecutor and returning the first connection it delivers. connect first tries stored
 * endpoints or endpoints from a fetched StrategyConfig within a 12-second deadline. It then tries
 * two settings endpoints, the primary host on fixed ports and hosts resolved from the backup host.
 * usedAddresses stops an endpoint or address from being probed twice, and filter is the
 * AddressPool shared with scheduled tasks. A stopped worker turns the result into an
 * ErrorCodeException.
 */
package cn.jiguang.address;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.dns.DnsCache;
import cn.jiguang.action2.ErrorCodeException;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.log2.Logger;
import cn.jiguang.lookup.EndpointResolver;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.packageutil.DeviceInfo;
import cn.jiguang.packageutil.IoUtils;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import tll.rtle.rtle.support.StringDecoder;

public class ConnectSession {
    public ReportManager session;
    public ChannelWorker request;
    public LinkedHashSet<HostPort> usedAddresses = new LinkedHashSet<>();
    /**
     * Created once per instance and shut down at the end of connect.
     */
    public TimedExecutor waiter = new TimedExecutor(5, 2000, null, StringDecoder.decode(new byte[0], new byte[0]));
    /**
     * Replaced at the start of connect and cleared whenever tryAddressesUntil restarts the search.
     */
    public AddressPool filter = new AddressPool();
    /**
     * Set once and never reset here, so tryAddressesUntil starts its strategy probe at most once
     * per instance.
     */
    public ProbeTask pendingTask;

    public ConnectSession(ReportManager session) {
        this.session = session;
    }

    /**
     * Unlike tryAddressesUntil, it keeps the filter and pending probes and has no deadline;
     * removeAll changes the caller's set.
     */
    private void tryAddresses(LinkedHashSet<HostPort> targets) {
        targets.removeAll(usedAddresses);
        
        if (!targets.isEmpty()) {
            LinkedHashSet<HostPort> ordered = AddressSelector.selectAddresses(
                session.context, targets, 0L);
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
                StringDecoder.decode(new byte[0], new byte[0]) + ordered);
            
            for (HostPort endpoint : ordered) {
                if (tryAddress(endpoint)) {
                    return;
                }
            }
        }
    }

    /**
     * Restarts the search on a new endpoint set: the filter is cleared and pending probes are
     * cancelled before the ordered endpoints are tried.
     */
    private void tryAddressesUntil(LinkedHashSet<HostPort> targets, long deadline) {
        filter.clear();
        waiter.cancelPending();
        targets.removeAll(usedAddresses);
        
        LinkedHashSet<HostPort> ordered = AddressSelector.selectAddresses(
            session.context, targets, System.currentTimeMillis());
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + ordered);
        
        if (ordered.isEmpty()) {
            return;
        }
        
        for (HostPort endpoint : ordered) {
            // Continues only while before the deadline and without a result. It returns at the
            // first true or once the deadline passes, so the code below runs only when every
            // endpoint was tried in time.
            if (SystemClock.uptimeMillis() < deadline && !tryAddress(endpoint)) {
                continue;
            }
            return;
        }

        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]));
        long remainingTime = deadline - SystemClock.uptimeMillis();
        // Stops when time is up, when a result arrives during the wait, or when a strategy probe
        // was already started.
        if (remainingTime <= 0L || waiter.waitResult(remainingTime) != null || pendingTask != null) {
            return;
        }
        
        // Collects the hosts of ordered endpoints that resolved and were marked used, to pass to
        // the strategy probe.
        Set<String> usedHosts = new HashSet<>();
        for (HostPort endpoint : ordered) {
            if (usedAddresses.contains(endpoint)) {
                usedHosts.add(endpoint.host);
            }
        }
        
        int status = session.queryStatus();
        // Status 0 or 1 reads the settings endpoint chosen by true; any other status reads the one
        // chosen by false.
        boolean primaryCheck = (status == 1 || status == 0);
        HostPort primary = HostPort.parse(ActionRunner.readSetting(session.context,
            Setting.createHiddenBooleanChoiceString(primaryCheck)));
        
        if (primary != null) {
            InetAddress[] addrs = DnsCache.getInstance().getAddresses(
                session.context, primary.host, 3000L, false);
            if (addrs != null && addrs.length > 0) {
                primary.address = addrs[0];
                remainingTime = deadline - SystemClock.uptimeMillis();
                // A probe is started only if at least 10 ms remain; for example, 8 ms left means
                // nothing is started.
                if (remainingTime >= 10L) {
                    pendingTask = new ProbeTask(session, primary, usedHosts);
                    Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
                        StringDecoder.decode(new byte[0], new byte[0]) + primary + 
                        StringDecoder.decode(new byte[0], new byte[0]) + usedHosts);
                    
                    FutureTask<StrategyConfig> future = new FutureTask<>(pendingTask);
                    try {
                        // The future is handed to JCoreManager.onEvent with event code 11 and
                        // awaited for the remaining time. A timeout, failure or interrupt is
                        // caught and logged.
                        JCoreManager.onEvent(null, null, 11, 
                            StringDecoder.decode(new byte[0], new byte[0]), null, future);
                        StrategyConfig config = future.get(remainingTime, TimeUnit.MILLISECONDS);
                        LinkedHashSet<HostPort> endpoints = (config != null) ? config.primaryEndpoints : null;
                        if (endpoints != null && !endpoints.isEmpty()) {
                            session.uploadTo(config.endpoint);
                            // Recursion goes at most one level, because pendingTask is now set and
                            // the nested call cannot start another probe.
                            tryAddressesUntil(endpoints, deadline);
                        }
                    } catch (Throwable t) {
                        Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), 
                            StringDecoder.decode(new byte[0], new byte[0]) + t);
                    }
                }
            }
        }
    }

    /**
     * True only when the device key matches the cached one and IoUtils.isWithinWindow reports the
     * last strategy time outside the 180000 ms window.
     */
    private boolean shouldRefresh() {
        String deviceKey = DeviceInfo.getDeviceKey(session.context);
        boolean hostChanged = isHostChanged(session.context, deviceKey);
        long lastStrategyTime = ActionRunner.readSetting(session.context, 
            Setting.createLongZeroR()).longValue();
        long timeThreshold = 180000L;
        return !hostChanged && !IoUtils.isWithinWindow(lastStrategyTime, timeThreshold);
    }

    public static boolean isHostChanged(Context context, String newKey) {
        // An empty or null key counts as changed.
        if (TextUtils.isEmpty(newKey)) {
            return true;
        }
        String cachedKey = ActionRunner.readSetting(context, Setting.createEmptyStringJ());
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + newKey + StringDecoder.decode(new byte[0], new byte[0]) + cachedKey);
        // The match ignores case, so "ABC" and "abc" count as the same host.
        return !newKey.equalsIgnoreCase(cachedKey);
    }

    private boolean tryAddress(HostPort endpoint) {
        // A stopped worker ends the search with error code -991
        if (request.stopped) {
            waiter.setResult(new ErrorCodeException(-991, null));
            return true;
        }
        
        if (waiter.hasResult()) {
            return true;
        }
        
        if (endpoint == null || !endpoint.isUsable() || usedAddresses.contains(endpoint)) {
            return false;
        }
        
        DnsCache dnsCache = DnsCache.getInstance();
        InetAddress[] addresses = dnsCache.getAddresses(session.context, endpoint.host, 3000L, session.isReady());
        if (addresses == null || addresses.length == 0) {
            return false;
        }
        
        List<InetAddress> resolved = IoUtils.copyToList(Arrays.asList(addresses));
        // The stop flag and the result are checked again before each address, because the DNS
        // lookup above can take up to 3000 ms.
        for (InetAddress addr : resolved) {
            if (request.stopped) {
                waiter.setResult(new ErrorCodeException(-991, null));
                return true;
            }
            
            if (waiter.hasResult()) {
                return true;
            }
            
            HostPort candidate = new HostPort(addr, endpoint.port);
            if (usedAddresses.contains(candidate) || !filter.add(candidate)) {
                continue;
            }
            
            usedAddresses.add(candidate);
            // One ConnectTask per endpoint. Returning false afterwards lets the caller schedule
            // further endpoints while it runs.
            waiter.schedule(new ConnectTask(session, waiter, filter, request));
            break;
        }
        
        usedAddresses.add(endpoint);
        return false;
    }

    private void tryAllAddresses() {
        HostPort active = HostPort.parse(ActionRunner.readSetting(session.context,
            Setting.createHiddenBooleanChoiceStringC(true)));
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + active);
        
        if (tryAddress(active)) {
            return;
        }
        
        HostPort hidden = HostPort.parse(ActionRunner.readSetting(session.context,
            Setting.createHiddenBooleanChoiceStringC(false)));
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + hidden);
        
        if (tryAddress(hidden)) {
            return;
        }
        
        // May return null when the primary host is empty, fails to resolve, or throws.
        LinkedHashSet<HostPort> addresses = buildPortAddresses();
        if (addresses != null) {
            addresses.removeAll(usedAddresses);
        }
        
        List<HostPort> targets = IoUtils.copyToList(addresses);
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + targets);
        
        for (HostPort endpoint : targets) {
            if (tryAddress(endpoint)) {
                return;
            }
        }
        
        // Last resort: hosts resolved from the backup host within 10000 ms; a null result leaves
        // targets empty.
        LinkedHashSet<HostPort> backup = EndpointResolver.getInstance().resolve(
            ServerConfig.getBackupHost(session.context), 10000L);
        targets.clear();
        if (backup != null) {
            backup.removeAll(usedAddresses);
            targets = IoUtils.copyToList(backup);
        }
        
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + targets);
        for (HostPort endpoint : targets) {
            if (tryAddress(endpoint)) {
                break;
            }
        }
    }

    // Pairs the first resolved address of the primary host with a fixed set of ports.
    private LinkedHashSet<HostPort> buildPortAddresses() {
        try {
            String host = ServerConfig.getPrimaryHost(session.context);
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
                StringDecoder.decode(new byte[0], new byte[0]) + host);
            
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            
            InetAddress[] addrs = DnsCache.getInstance().getAddresses(
                session.context, host, 3000L, session.isReady());
            if (addrs == null || addrs.length == 0) {
                return null;
            }
            
            List<InetAddress> resolved = IoUtils.copyToList(Arrays.asList(addrs));
            if (resolved != null && !resolved.isEmpty()) {
                // Only the first resolved address is used, as its textual IP.
                String ip = resolved.get(0).getHostAddress();
                LinkedHashSet<HostPort> result = new LinkedHashSet<>();
                // Nine ports: 7000 and 7002 through 7009.
                int[] ports = {7000, 7002, 7003, 7004, 7005, 7006, 7007, 7008, 7009};
                for (int port : ports) {
                    result.add(new HostPort(ip, port));
                }
                return result;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public BaseConnection connect(ChannelWorker worker) throws Exception {
        // Stored for tryAddress, which reads its stopped flag.
        request = worker;
        Logger.errorPlain(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]));
        
        filter = new AddressPool();
        // The deadline is set before the config fetch, so time spent fetching counts against the
        // 12 seconds.
        long deadline = SystemClock.uptimeMillis() + 12000L;
        String persisted = ActionRunner.readSetting(session.context, 
            Setting.createHiddenEmptyStringO());
        LinkedHashSet<HostPort> storedHosts = HostPort.parseList(persisted);
        boolean hasStored = (storedHosts != null && !storedHosts.isEmpty());
        boolean needRefresh = shouldRefresh();
        
        // When both hold, stored hosts are probed before the fetch. Otherwise they are tried only
        // if the fetched config has no primary endpoints and no refresh is needed.
        if (hasStored && needRefresh) {
            tryAddresses(storedHosts);
        }
        
        StrategyConfig config = session.fetchConfig(12000L);
        LinkedHashSet<HostPort> endpoints = (config != null) ? config.primaryEndpoints : null;
        if (endpoints != null && !endpoints.isEmpty()) {
            session.uploadTo(config.endpoint);
            tryAddressesUntil(endpoints, deadline);
        } else if (hasStored && !needRefresh) {
            tryAddresses(storedHosts);
        }
        
        // Always runs; once the waiter holds a result, each tryAddress returns true at once and
        // nothing more is scheduled.
        tryAllAddresses();
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]));
        
        // Waits up to 60 seconds for any scheduled task, then shuts the executor down before the
        // result is examined.
        Object result = waiter.waitResult(60000L);
        waiter.shutdown(false);
        
        if (result instanceof BaseConnection) {
            Logger.errorPlain(StringDecoder.decode(new byte[0], new byte[0]), 
                StringDecoder.decode(new byte[0], new byte[0]));
            return (BaseConnection) result;
        } else if (result instanceof Exception) {
            Logger.errorPlain(StringDecoder.decode(new byte[]{-104, -99, -72, -73, -92, -102, -91}, new byte[0]),
                StringDecoder.decode(new byte[0], new byte[0]) + result);
            throw (Exception) result;
        } else {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{96, -92, 64, -114, 92, -93, 93}, new byte[0]), 
                StringDecoder.decode(new byte[0], new byte[0]) + result);
            // Any other result, including null after the wait, becomes error code 1.
            throw new ErrorCodeException(1, null);
        }
    }
}
