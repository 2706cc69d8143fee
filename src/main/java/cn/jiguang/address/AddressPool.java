/*
 * Keeps candidate server endpoints in an IPv4 set and an IPv6 set and hands them out one at a
 * time, removing each one it returns. add sorts an endpoint by the runtime type of its resolved
 * address. select turns a mode into a preferred family plus an optional fallback, and pickAddress
 * draws from the chosen set through pollFirst. Each returned family is logged in recentFamilies,
 * so after two picks in a row from the preferred family the next pick can come from the other
 * family.
 */
package cn.jiguang.address;

import cn.jiguang.log2.Logger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class AddressPool {

    /**
     * Insertion-ordered sets, with equality on host and port only, so pollFirst yields the oldest
     * remaining endpoint.
     */
    public LinkedHashSet<HostPort> ipv4Addresses;
    public LinkedHashSet<HostPort> ipv6Addresses;
    /**
     * Only select appends to this list, and nothing here trims or clears it.
     */
    public List<Boolean> recentFamilies;

    public AddressPool() {
        this.ipv4Addresses = new LinkedHashSet<>();
        this.ipv6Addresses = new LinkedHashSet<>();
        this.recentFamilies = new ArrayList<>();
    }

    /**
     * Returns true only for a usable endpoint with a resolved address that was not already
     * present. An endpoint built from a host string has no address, so it is rejected even when
     * its host text is a literal IP.
     */
    public boolean add(HostPort hostPort) {
        if (hostPort != null && hostPort.isUsable()) {
            if (hostPort.address instanceof Inet4Address) {
                return this.ipv4Addresses.add(hostPort);
            } else if (hostPort.address instanceof Inet6Address) {
                return this.ipv6Addresses.add(hostPort);
            }
        }
        return false;
    }

    /**
     * recentFamilies is left as is, so a streak from before the clear still steers the next picks.
     */
    public void clear() {
        try {
            this.ipv4Addresses.clear();
            this.ipv6Addresses.clear();
        } catch (Throwable th) {
        }
    }

    public HostPort select(int mode) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.ipv4Addresses
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.ipv6Addresses);
        HostPort selected;
        // Mode 0 prefers IPv4 and falls back to IPv6, mode 1 uses IPv4 only, mode 2 uses IPv6
        // only, and mode 3 prefers IPv6 and falls back to IPv4. Any other mode returns null and
        // records nothing.
        switch (mode) {
            case 0:
                selected = pickAddress(false, false);
                break;
            case 1:
                selected = pickAddress(false, true);
                break;
            case 2:
                selected = pickAddress(true, true);
                break;
            case 3:
                selected = pickAddress(true, false);
                break;
            default:
                selected = null;
                break;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + selected);
        if (selected != null) {
            InetAddress address = selected.address;
            // remember the family of each handed-out address (true = IPv6)
            if (address instanceof Inet4Address) {
                this.recentFamilies.add(Boolean.FALSE);
            } else if (address instanceof Inet6Address) {
                this.recentFamilies.add(Boolean.TRUE);
            }
        }
        return selected;
    }

    // true when the last two selections were both of the given family
    private boolean sameFamilyStreak(boolean isIpv6) {
        int size = this.recentFamilies.size();
        if (size < 2) {
            return false;
        }
        boolean valueIpv6 = true;
        for (int i = size - 1; i >= size - 2; i--) {
            valueIpv6 &= this.recentFamilies.get(i).booleanValue() == isIpv6;
        }
        return valueIpv6;
    }

    // takes from the preferred family, switching to the other one when the preferred set is empty
    // or was used twice in a row; withoutFallback disables the other family
    private HostPort pickAddress(boolean preferIpv6, boolean withoutFallback) {
        LinkedHashSet<HostPort> primary = preferIpv6 ? this.ipv6Addresses : this.ipv4Addresses;
        LinkedHashSet<HostPort> fallback = withoutFallback ? null : preferIpv6 ? this.ipv4Addresses : this.ipv6Addresses;
        // Example: prefer IPv4, both sets filled, history [false, false]. The streak holds, so
        // IPv6 is polled and the history becomes [false, false, true], and the next call polls
        // IPv4 again. An empty primary with no fallback yields null.
        return !(fallback == null || fallback.isEmpty() || !(primary == null || primary.isEmpty() || sameFamilyStreak(preferIpv6))) ? (HostPort) pollFirst(fallback) : (HostPort) pollFirst(primary);
    }

    /**
     * Removes and returns the first element in iteration order. Null or empty input gives null.
     */
    public static <T> T pollFirst(Collection<T> collection) {
        T resultE = null;
        if (!(collection == null || collection.isEmpty())) {
            Iterator<T> iterator = collection.iterator();
            if (iterator.hasNext()) {
                resultE = iterator.next();
                collection.remove(resultE);
            }
        }
        return resultE;
    }
}
