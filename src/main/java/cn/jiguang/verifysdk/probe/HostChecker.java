/*
 * Resolves each host in a fixed list through DNS, inside a task that the caller must run.
 * createTask wraps the loop in a FutureTask, which does nothing until it is run or submitted to an
 * executor.
 */
package cn.jiguang.verifysdk.probe;

import cn.jiguang.verifysdk.util2.LogUtil;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import tll.rtle.rtle.support.StringDecoder;

public class HostChecker {
    public static final String[] HOSTS = {
    };

    public static String[] getHosts() { return HOSTS; }

    /**
     * Synchronized on the instance, so lookups run one at a time; the results are discarded and
     * failures are swallowed, so one bad host doesn't stop the loop.
     */
    private synchronized void lookupHost(String host) {
        try {
            LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{})+host);
            InetAddress.getAllByName(host);
        } catch (Throwable e) { /* skip */ }
    }

    public FutureTask<Void> createTask() {
        return new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                for (String h : getHosts()) {
                    lookupHost(h);
                }
                return null;
            }
        });
    }
}
