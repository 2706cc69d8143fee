/*
 * Stores a server endpoint as host text and port, with an optional resolved InetAddress, and
 * converts endpoints to and from text. parse reads one entry, parseList splits a line and keeps
 * each usable parsed entry, and join writes a set back through toString. fromMap builds a set from
 * host-to-port pairs. equals and hashCode use host and port only, so the resulting LinkedHashSets
 * keep first-seen order and drop repeats.
 */
package cn.jiguang.address;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class HostPort implements Serializable {
    /**
     * Transient, so it is null after deserialization and after the string constructor, and
     * AddressPool.add then rejects the endpoint.
     */
    public transient InetAddress address;
    public String host;
    public int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public HostPort(InetAddress inetAddress, int port) {
        this.host = inetAddress.getHostAddress();
        this.port = port;
        this.address = inetAddress;
    }

    /**
     * Needs a non-empty host and a port from 1 to 65535. isValidEndpoint applies the same test to
     * loose values.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(host) && this.port > 0 && this.port <= 65535;
    }

    public static boolean isValidEndpoint(String host, int port) {
        return !TextUtils.isEmpty(host) && port > 0 && port <= 65535;
    }

    @Override
    public String toString() {
        // Chooses between two formats depending on whether host contains a decoded marker.
        return host.contains(StringDecoder.decode(new byte[]{90}, new byte[0])) ? StringDecoder.decode(new byte[]{-40}, new byte[]{-125, 89}) + host + StringDecoder.decode(new byte[0], new byte[0]) + port : host + StringDecoder.decode(new byte[]{-34}, new byte[0]) + port;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HostPort.class != obj.getClass()) {
            return false;
        }
        HostPort node = (HostPort) obj;
        if (this.port != node.port) {
            return false;
        }
        return this.host == null ? node.host == null : this.host.equals(node.host);
    }

    @Override
    public int hashCode() {
        // Example: a null host with port 80 gives 0 * 31 + 80 = 80.
        return ((this.host != null ? this.host.hashCode() : 0) * 31) + this.port;
    }

    public static HostPort parse(String s) {
        int indexAt;
        // Splitting at the last separator leaves earlier separators inside the host text.
        if (TextUtils.isEmpty(s) || 0 > (indexAt = s.lastIndexOf(StringDecoder.decode(new byte[]{-67}, new byte[]{-121, -9})))) {
            return null;
        }
        try {
            // Integer.decode also accepts 0x or # hex and treats a leading 0 as octal, so "010"
            // gives port 8. A bad number returns null through the catch.
            int port = Integer.decode(s.substring(indexAt + 1)).intValue();
            // A separator at index 0 gives an empty host. Otherwise the host stops before a ']'
            // just ahead of the separator and skips one leading character when s starts with the
            // decoded prefix. The port range is not checked here.
            String hostAddress = indexAt == 0 ? "" : s.substring(s.startsWith(StringDecoder.decode(new byte[]{-96}, new byte[0])) ? 1 : 0, s.charAt(indexAt - 1) == ']' ? indexAt - 1 : indexAt);
            return new HostPort(hostAddress, port);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null, not an empty string, for a null or empty set. The last character is deleted
     * after the loop to drop what follows the final entry.
     */
    public static String join(LinkedHashSet<HostPort> hostPorts) {
        if (hostPorts == null || hostPorts.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<HostPort> it = hostPorts.iterator();
        while (it.hasNext()) {
            builder.append(it.next().toString()).append(StringDecoder.decode(new byte[]{61}, new byte[]{17, 127}));
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public static LinkedHashSet<HostPort> parseList(String line) {
        LinkedHashSet<HostPort> nodes = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(line)) {
            // String.split treats its argument as a regular expression. Items that fail to parse
            // or are unusable are skipped.
            String[] parts = line.split(StringDecoder.decode(new byte[]{-4}, new byte[0]));
            for (String item : parts) {
                HostPort node = parse(item);
                if (node != null && node.isUsable()) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    public static LinkedHashSet<HostPort> fromMap(LinkedHashMap<String, Integer> map) {
        LinkedHashSet<HostPort> nodes = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // Map order is kept, and entries with an empty host or a port outside 1 to 65535 are
            // dropped.
            HostPort node = new HostPort(entry.getKey(), entry.getValue().intValue());
            if (node.isUsable()) {
                nodes.add(node);
            }
        }
        return nodes;
    }
}
