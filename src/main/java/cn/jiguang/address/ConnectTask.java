/*
 * Makes one connection attempt as a Callable. It picks an address from AddressPool, opens a
 * SocketConnection, and hands the outcome to the shared TimedExecutor, where the first result set
 * wins. Because other tasks may race on the same executor, connectTo checks hasResult both before
 * and after the blocking connect, and closes its own socket if a result already arrived. Each
 * attempt is fed back through AddressSelector.saveResult, which raises or lowers that address's
 * score for later ordering.
 */
package cn.jiguang.address;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import cn.jiguang.action2.ErrorCodeException;
import cn.jiguang.monitor.ConnectMonitor;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.info.TimeOffset;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.IoUtils;
import cn.jiguang.packageutil.StringUtils;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.socket.SocketConnection;

import tll.rtle.rtle.support.StringDecoder;

public class ConnectTask implements Callable {

    public final ReportManager reporter;
    public final TimedExecutor callback;
    public final AddressPool addressProvider;
    public final ChannelWorker session;

    public ConnectTask(ReportManager reporter, TimedExecutor callback, AddressPool addressProvider, ChannelWorker session) {
        super();
        this.callback = callback;
        this.reporter = reporter;
        this.addressProvider = addressProvider;
        this.session = session;
    }

    /**
     * Returns null when there is no address provider, when selection or connection fails, or when
     * another task already won. Any Throwable, including UnknownHostException from connectTo, is
     * logged and swallowed.
     */
    public BaseConnection connect() {
        try {
            if (this.addressProvider != null) {
                // The status from the reporter is passed to the pool as the seed for choosing an
                // address.
                int seed = this.reporter.queryStatus();
                HostPort address = this.addressProvider.select(seed);
                return connectTo(address);
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    StringDecoder.decode(
                            new byte[]{}, new byte[]{})
                            + e);
        }

        return null;
    }

    /**
     * Returns the open connection only when this task succeeded and set it as the callback result.
     * Every other path returns null.
     */
    public BaseConnection connectTo(HostPort address) throws UnknownHostException {
        if (this.callback.hasResult()) {
            return null;
        }
        // A null or stopped session sets error -991 as the shared result, which ends the wait for
        // every racing task.
        if (this.session != null && !this.session.stopped) {
            if (address == null) {
                return null;
            }

            // The override changes the selected HostPort object itself, so the pool's entry
            // afterwards carries the override host and port. A host that cannot be resolved throws
            // UnknownHostException here.
            if (!TextUtils.isEmpty(ServerConfig.overrideHost)) {
                address.host = ServerConfig.overrideHost;
                address.address = InetAddress.getByName(address.host);
            }
            if (ServerConfig.overridePort > 0) {
                address.port = ServerConfig.overridePort;
            }

            Logger.debugPlain(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    StringDecoder.decode(
                            new byte[]{}, new byte[]{})
                            + address.address
                            + StringDecoder.decode(
                            new byte[]{}, new byte[]{})
                            + address.port);

            long startTime = SystemClock.uptimeMillis();
            SocketConnection connection = new SocketConnection(8128, 20);
            String transactionId = ConnectMonitor.getInstance().onConnectStart(address.host, address.port, connection.timeout);
            int errorCode = connection.connect(address.host, address.port);
            // Another task finished while this one was connecting, so this socket is closed and
            // discarded.
            if (this.callback.hasResult()) {
                IoUtils.closeQuietly(connection);
                return null;
            }
            // The session was stopped during the connect, so -991 is reported in place of the
            // connection.
            if (this.session.stopped) {
                ErrorCodeException result = new ErrorCodeException(-991, null);
                this.callback.setResult(result);
                IoUtils.closeQuietly(connection);
                return null;
            }
            ConnectMonitor.getInstance().onConnectResult(transactionId, errorCode);
            if (errorCode == 0) {
                // The flag is true for an IPv4 resolved address or an IPv6 literal host, and it
                // selects which last-connected-address setting is written.
                boolean ipv6 = address.address instanceof Inet4Address || StringUtils.isIpv6(address.host);
                ActionRunner.writeSettings(reporter.context, Setting.lastConnectedAddress(ipv6).setValue(address.toString()));
                Logger.infoPlain(StringDecoder.decode(
                        new byte[]{}, new byte[]{}),
                        StringDecoder.decode(
                                new byte[]{}, new byte[]{})
                                + address.address
                                + StringDecoder.decode(
                                new byte[]{}, new byte[]{})
                                + address.port);

                this.callback.setResult(connection);
                // Success stores score 1 with latency 0, which moves this address ahead of failed
                // ones on the next selectAddresses call.
                AddressSelector.saveResult(reporter.context, address, 1, 0L);
                return connection;
            } else {
                // The elapsed time covers only the failed connect call, measured on the uptime
                // clock.
                long timeCost = SystemClock.uptimeMillis() - startTime;
                long time = TimeOffset.getCurrentSeconds(reporter.context);
                reporter.recordLocation(2, address.host, address.port, time, timeCost, errorCode);
                Logger.info(StringDecoder.decode(
                        new byte[]{}, new byte[]{}),
                        StringDecoder.decode(
                                new byte[]{}, new byte[]{})
                                + errorCode
                                + StringDecoder.decode(
                                new byte[]{}, new byte[]{})
                                + address.address
                                + StringDecoder.decode(
                                new byte[]{}, new byte[]{})
                                + address.port
                                + StringDecoder.decode(
                                new byte[]{}, new byte[]{})
                                + timeCost);

                // Failure stores score -1 with the elapsed time as latency, which pushes this
                // address behind successful ones.
                AddressSelector.saveResult(reporter.context, address, -1, timeCost);
                IoUtils.closeQuietly(connection);
                return null;
            }
        } else {
            ErrorCodeException result = new ErrorCodeException(-991, null);
            this.callback.setResult(result);
            return null;
        }
    }

    @Override
    public Object call() {
        return this.connect();
    }

}
