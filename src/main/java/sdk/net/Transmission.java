package sdk.net;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The record of one network transmission as the listeners of RetryingCall see it: its outcome, its
 * address, and the rounds (attempts) with their connections and packets.
 */
public class Transmission {
    public long id;
    public boolean success;
    public boolean secure;
    public Object host;
    public Object url;
    public Throwable error;
    public long startTime;
    public List<Round> rounds = new ArrayList<>();

    public static class Round {
        public byte type;
        public long size;
        public List<Connection> connections = new ArrayList<>();
        public List<Packet> packets = new ArrayList<>();
    }

    public static class Connection {
        public InetSocketAddress address;
        public long bytesSent;
        public long bytesReceived;
    }

    public static class Packet {
        public long bytesOut;
        public long countOut;
        public long countIn;
        public long timeMs;
        public long countErr;
        public long bytesErr;
    }
}
