/*
 * OkHttp Dns that resolves through the system resolver and turns any failure into an
 * UnknownHostException carrying the original message; DownloadTask installs it on its client.
 */
package sdk.network.core.http;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class SafeDns implements Dns {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public List<InetAddress> lookup(String hostname) {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            // the override declares no checked exception, so it is rethrown unchecked
            throw SafeDns.<RuntimeException>sneakyThrow(new UnknownHostException(e.getMessage()));
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the checked exception is thrown
     * without being declared, and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
