/*
 * Finds a StrategyConfig by probing server endpoints in two rounds that share one TimedExecutor
 * and one AddressPool, each round followed by a wait of up to 60 seconds. The first round tries
 * the default hosts and then two endpoints read from settings. If no StrategyConfig arrives, a
 * fallback round tries persisted or backup hosts and then hosts resolved from the CDN host.
 * Endpoints that resolve, and each address given a probe, go into usedAddresses, so later attempts
 * skip them.
 */
package cn.jiguang.address;

import android.content.Context;

import cn.jiguang.dns.DnsCache;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.log2.Logger;
import cn.jiguang.lookup.EndpointResolver;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.packageutil.IoUtils;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import tll.rtle.rtle.support.StringDecoder;

public class AddressConnector implements Callable {
    public ReportManager session;
    /**
     * Kept for the life of the instance and never cleared here, so repeated fetchResult calls also
     * skip endpoints tried earlier.
     */
    public LinkedHashSet<HostPort> usedAddresses = new LinkedHashSet<>();

    public AddressConnector(ReportManager session) {
        this.session = session;
    }

    /**
     * Uses the persisted endpoint list when parsing gives a non-empty set; on null or empty it
     * falls back to the ServerConfig backup host map.
     */
    private LinkedHashSet<HostPort> loadAddresses(Context context) {
        String persisted = ActionRunner.readSetting(context, Setting.createHiddenEmptyStringT());
        LinkedHashSet<HostPort> endpoints = HostPort.parseList(persisted);
        return (endpoints == null || endpoints.isEmpty())
                ? HostPort.fromMap(ServerConfig.getBackupHosts())
                : endpoints;
    }

    /**
     * Returns early only when tryAddress reports that a result exists. A false return after a
     * probe was scheduled moves on to the next endpoint, so several probes can run at once.
     */
    private void tryAddresses(TimedExecutor executor, AddressPool pool) {
        LinkedHashSet<HostPort> hosts = HostPort.fromMap(ServerConfig.getDefaultHosts());
        hosts.removeAll(usedAddresses);
        List<HostPort> targets = IoUtils.copyToList(hosts);
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + targets);
        
        for (HostPort target : targets) {
            if (tryAddress(target, executor, pool)) {
                return;
            }
        }
        
        // The settings entries chosen by true and by false supply a primary and a secondary
        // endpoint; parse may give null, which tryAddress rejects.
        HostPort primary = HostPort.parse(ActionRunner.readSetting(session.context, 
            Setting.createHiddenBooleanChoiceString(true)));
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + primary);
        if (tryAddress(primary, executor, pool)) {
            return;
        }
        
        HostPort secondary = HostPort.parse(ActionRunner.readSetting(session.context, 
            Setting.createHiddenBooleanChoiceString(false)));
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + secondary);
        tryAddress(secondary, executor, pool);
    }

    // Returns true once a result is available; otherwise schedules at most one probe for the endpoint.
    private boolean tryAddress(HostPort endpoint, TimedExecutor executor, AddressPool pool) {
        if (executor.hasResult()) {
            return true;
        }
        // Null, unusable or already used endpoints are skipped without a DNS lookup and are not
        // marked used.
        if (endpoint == null || !endpoint.isUsable() || usedAddresses.contains(endpoint)) {
            return false;
        }
        
        DnsCache dnsCache = DnsCache.getInstance();
        // Lookup is bounded at 3000 ms; a failed or empty lookup returns false without marking the
        // endpoint, so a later round may try it again.
        InetAddress[] addresses = dnsCache.getAddresses(session.context, endpoint.host, 3000L, session.isReady());
        if (addresses == null || addresses.length == 0) {
            return false;
        }
        
        List<InetAddress> resolved = IoUtils.copyToList(Arrays.asList(addresses));
        for (InetAddress addr : resolved) {
            if (executor.hasResult()) {
                return true;
            }
            HostPort candidate = new HostPort(addr, endpoint.port);
            // An address is skipped when it was already used or the shared pool refuses it, and
            // the next resolved address is tried.
            if (usedAddresses.contains(candidate) || !pool.add(candidate)) {
                continue;
            }
            usedAddresses.add(candidate);
            executor.schedule(new ProbeTask(session, executor, pool));
            // At most one probe per endpoint: the first address the pool accepts gets it, and the
            // rest are left unused.
            break;
        }
        
        // The endpoint is marked even when every address was refused, so later rounds do not
        // resolve it again.
        usedAddresses.add(endpoint);
        return false;
    }

    private void tryFallback(TimedExecutor executor, AddressPool pool) {
        LinkedHashSet<HostPort> backup = loadAddresses(session.context);
        backup.removeAll(usedAddresses);
        List<HostPort> targets = IoUtils.copyToList(backup);
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + targets);
        
        for (HostPort target : targets) {
            if (tryAddress(target, executor, pool)) {
                return;
            }
        }
        
        EndpointResolver resolver = EndpointResolver.getInstance();
        // Resolution of the CDN host is bounded at 10000 ms; a null result leaves targets empty,
        // so the last loop does nothing.
        LinkedHashSet<HostPort> cdnAddresses = resolver.resolve(ServerConfig.getCdnHost(), 10000L);
        targets.clear();
        if (cdnAddresses != null) {
            cdnAddresses.removeAll(usedAddresses);
            targets = IoUtils.copyToList(cdnAddresses);
        }
        
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]) + targets);
        for (HostPort target : targets) {
            if (tryAddress(target, executor, pool)) {
                break;
            }
        }
    }

    public StrategyConfig fetchResult() {
        AddressPool pool = new AddressPool();
        TimedExecutor executor = new TimedExecutor(5, 2000, null, StringDecoder.decode(new byte[0], new byte[0]));
        
        tryAddresses(executor, pool);
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]));
        
        // Any result that is not a StrategyConfig, including null, leads to the fallback round.
        Object result = executor.waitResult(60000L);
        if (result instanceof StrategyConfig) {
            return (StrategyConfig) result;
        }
        
        // The same executor is reused. If it already holds a non-StrategyConfig result, each
        // tryAddress returns true at once, and the fallback schedules nothing.
        tryFallback(executor, pool);
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), 
            StringDecoder.decode(new byte[0], new byte[0]));
        
        result = executor.waitResult(60000L);
        executor.shutdown(false);
        return (result instanceof StrategyConfig) ? (StrategyConfig) result : null;
    }

    @Override
    public Object call() {
        // Lets the connector be submitted as a Callable task; the returned StrategyConfig may be
        // null.
        return fetchResult();
    }
}
