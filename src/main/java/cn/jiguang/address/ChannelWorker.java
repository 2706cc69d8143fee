/*
 * Runs as a pooled background task that connects to the server, registers the device and then
 * reads messages until stopped or until a read fails. doWork calls initChannel, which connects
 * through ConnectSession and then calls connectWithRetry. That method first lets checkNetwork
 * re-register when needed, then registers and retries on code 108. Each received buffer is posted
 * as an InitTask. Failures are announced through ConnectionManager.dispatch and closeChannel,
 * which also hands the endpoint and a reason number to CacheManager.
 */
package cn.jiguang.address;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import cn.jiguang.action2.ConnectionManager;
import cn.jiguang.action2.ErrorCodeException;
import cn.jiguang.eventcache2.CacheManager;
import cn.jiguang.cache3.DeviceProfile;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.info.TimeOffset;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.IoUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.socket.SocketConnection;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import tll.rtle.rtle.support.StringDecoder;

public class ChannelWorker extends SafeRunnable {
    /**
     * Starts as the constructor's unconnected SocketConnection and is replaced in initChannel. If
     * connect throws, the first instance stays, and closeChannel still reads its host, port and
     * ip.
     */
    public BaseConnection channel;
    public Context context;
    /**
     * Set only by shutdown. doWork checks it once per loop pass and connectWithRetry checks it on
     * each attempt.
     */
    public boolean stopped;

    static {
        // Runs once, when the class is loaded.
        EventReporter.reportMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public ChannelWorker(Context context) {
        this.context = context;
        this.channel = new SocketConnection(8128, 20);
        this.name = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private void dispatchBuffer(ByteBuffer buffer) {
        // ByteBuffer.array hands over the whole backing array, not just the bytes between position
        // and limit.
        EventReporter.postTask(new InitTask(this.context, buffer.array()));
    }

    /**
     * Returns true only when registration returns 0. Code 108 uses up one retry and calls this
     * method again, while any other positive code is reported and ends the attempt. Example from
     * initChannel with 2: codes 108 and 108 lead to calls with 2, 1 and 0, and the call with 0
     * resets state and closes with reason 4.
     */
    private boolean connectWithRetry(int retryCount) {
        if (this.stopped) {
            return false;
        }
        if (retryCount <= 0) {
            Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            releaseResources();
            closeChannel(4);
            return false;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
        if (!checkNetwork()) {
            return false;
        }
        CacheManager cacheManager = CacheManager.getInstance();
        // The identifier from startFileRequest is handed back to onFileResult with the
        // registration code, which pairs the two records.
        String identifier = cacheManager.startFileRequest(this.channel.host, this.channel.port, this.channel.ip);
        int errorCode = Registration.register(this.context, this.channel);
        CacheManager.getInstance().onFileResult(identifier, errorCode);
        // A negative code closes with reason 2 and zero means success. Positive codes fall to the
        // last branch.
        if (errorCode < 0) {
            closeChannel(2);
            return false;
        } else if (errorCode <= 0) {
            ConnectionManager.getInstance().dispatch(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            return true;
        } else {
            releaseResources();
            // code 108 triggers a fresh attempt with one retry less
            if (errorCode == 108) {
                EventReporter.reportLaunch(this.context);
                return connectWithRetry(retryCount - 1);
            }
            reportError(errorCode);
            return false;
        }
    }

    /**
     * DeviceProfile.init runs before the session is built. Any connect exception closes with
     * reason 1 and returns false, and its code is logged only for an ErrorCodeException.
     */
    private boolean initChannel(Context context) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        DeviceProfile.init(context);
        ConnectSession connectSession = new ConnectSession(ReportManager.getInstance(context));
        try {
            this.channel = connectSession.connect(this);
        } catch (Exception e) {
            if (e instanceof ErrorCodeException) {
                Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ErrorCodeException) e).getCode());
            }
            closeChannel(1);
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return false;
        }
        // At most two registration attempts are made, because each 108 lowers the count by one.
        if (connectWithRetry(2)) {
            return true;
        }
        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    /**
     * Dispatches the positive registration code to listeners in a Bundle.
     */
    private void reportError(int errorCode) {
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode);
        Bundle extras = new Bundle();
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
        ConnectionManager.getInstance().dispatch(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
    }

    /**
     * The reason is only forwarded to CacheManager. Callers pass 1 after a connect failure or the
     * end of the read loop, 2 after a negative registration code, 3 after failed re-registration
     * and 4 when retries run out.
     */
    private void closeChannel(int reason) {
        Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        IoUtils.closeQuietly(this.channel);
        ConnectionManager.getInstance().dispatch(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.startEventRequest(this.channel.host, this.channel.port, this.channel.ip, reason);
    }

    /**
     * Re-registration runs only when the device is not registered or has no secondary id. A
     * non-zero code is dispatched, state is reset and the channel is closed with reason 3.
     * Otherwise it returns true without calling Registration.
     */
    private boolean checkNetwork() {
        if (!TimeOffset.isRegistered(this.context) || TextUtils.isEmpty(ReportHelper.getSecondaryId(this.context))) {
            CacheManager cacheManager = CacheManager.getInstance();
            String identifier = cacheManager.startGroupRequest(this.channel.host, this.channel.port, this.channel.ip);
            int errorCode = Registration.reRegister(this.context, this.channel);
            CacheManager.getInstance().onGroupResult(identifier, errorCode);
            if (errorCode != 0) {
                Bundle extras = new Bundle();
                extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
                ConnectionManager.getInstance().dispatch(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
                releaseResources();
                closeChannel(3);
                return false;
            }
            ConnectionManager.getInstance().dispatch(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
        return true;
    }

    private void releaseResources() {
        Registration.resetTestState(this.context);
    }

    @Override
    public void doWork() {
        Logger.infoPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getId());
        try {
            // Returning here skips the closeChannel(1) at the end of the method.
            if (!initChannel(this.context)) {
                Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // stopped is checked only between reads, so the flag alone does not end a receive that
            // is blocking.
            while (!this.stopped) {
                Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                ByteBuffer inputBuffer;
                try {
                    inputBuffer = this.channel.receive();
                } catch (ErrorCodeException e) {
                    Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                }
                dispatchBuffer(inputBuffer);
                Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + inputBuffer.array().length + StringDecoder.decode(new byte[]{}, new byte[]{}) + PackageHelper.getCachedPackageName(this.context));
            }
        } catch (Throwable t) {
            Logger.errorLogged(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), t);
        }
        if (this.stopped) {
            Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Reached whenever init succeeded, whether the loop ended by read error, by the flag or by
        // a caught Throwable.
        closeChannel(1);
    }

    /**
     * Synchronized with shutdown on this object. A failed submit is only logged.
     */
    public synchronized void startWorker() {
        try {
            ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), this);
        } catch (Throwable e) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * Closing comes before the flag is set, so a receive in doWork works against a closed channel
     * rather than waiting for the next loop check.
     */
    public synchronized void shutdown() {
        Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        IoUtils.closeQuietly(this.channel);
        this.stopped = true;
        ThreadPoolManager.shutdown(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public BaseConnection getChannel() {
        return this.channel;
    }
}
