/*
 * Sends binary request packets to host groups over socket connections, moving a request to the
 * next host when the current one fails or times out, and reports each outcome through a callback
 * task. createRequest builds a PendingRequest with a persisted id. submitRequest picks a host from
 * the tag-based groups (loaded lazily from configuration), registers the request in
 * pendingRequests and calls dispatch. dispatch either sends at once on a connected session or
 * opens a new connection, whose flushGroup loop connects, triggers retryGroup to send queued
 * requests, and passes each read frame to onResponse. Two timeout families drive recovery: 50000
 * plus the request id per request, and 60000 plus the session sequence per host; finishGroup
 * closes a host and resubmits or fails everything still pending on it.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.cache3.ByteWriter;
import cn.jiguang.config.ConfigKey;
import cn.jiguang.config.ConfigStore;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.socket.SocketConnection;
import cn.jiguang.address.HostPort;
import cn.jiguang.hosts.HostConfig;
import cn.jiguang.log2.Logger;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.thread.ThreadPool;
import cn.jiguang.timer.TimeoutCallback;
import cn.jiguang.timer.TimeoutManager;
import cn.jiguang.packageutil.IoUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class SendManager
{

    /**
     * Checked once per pass of the flushGroup read loop, so setting it stops reading after the
     * current read returns; no method in this class sets it.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * State of one logical request across every host it is tried on. The callback fields are
     * transient, so Java serialization skips them.
     */
    public static class PendingRequest
    {
        public transient ReportCallBack callback;
        public transient String callbackTag;
        public JSONObject body;
        public byte[] data;
        public File file;
        public Set<String> tags;
        /**
         * Stays -1 until createRequest assigns a persisted id in the range 0..9999.
         */
        public int requestId = -1;
        public int type;
        /**
         * Host the request is currently queued on. finishRequest and removePending use it to find
         * the right pending map.
         */
        public HostPort group;
        /**
         * Hosts not yet tried. A null value marks a request that was never submitted, and
         * submitRequest relies on that to run its first-call setup only once. Each attempt removes
         * one host, so no host is tried twice for the same request.
         */
        public LinkedHashSet<HostPort> remainingGroups;
        /**
         * Set by sendRequest once the packet is written, and reset by submitRequest on each new
         * host. retryGroup only sends requests whose flag is false.
         */
        public boolean sent;

        @Override
        public String toString()
        {
            // Builds a log line from the tags, id, current host and remaining hosts.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.tags + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.requestId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.group + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.remainingGroups + '}';
        }
    }

    public static SendManager instance;

    /**
     * Lazily creates the one shared instance. The second null check inside the lock keeps two
     * racing callers from each constructing one.
     */
    public static SendManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SendManager.class)
            {
                if (instance == null)
                {
                    instance = new SendManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the stored counter, or seeds it from a random value in 0..9999 when none is stored,
     * then adds one modulo 10000 and persists the result before returning it. For example, a
     * stored 9999 becomes 0. Staying below 10000 keeps request timeout ids (50000..59999) clear of
     * the group range starting at 60000, and lets the id fit the two-byte field in the packet.
     */
    public static synchronized int nextRequestId(Context context)
    {
        Integer id = ConfigStore.read(context, ConfigKey.createIntMinusOne());
        if (id == null)
        {
            id = Math.abs(new SecureRandom().nextInt(10000));
        }
        id = (id + 1) % 10000;
        ConfigStore.set(context, new ConfigKey[]{ConfigKey.createIntMinusOne().setValue(id)});
        return id;
    }

    /**
     * In-memory session counter. It resets with the process, unlike the request id.
     */
    public static int sequence;

    /**
     * Yields 1, 2, … 9999 and then wraps to 0. finishGroup only logs an idle close when the
     * sequence is above zero.
     */
    public static synchronized int nextSequence()
    {
        sequence = (sequence + 1) % 10000;
        return sequence;
    }

    /**
     * Per host, a pair of the session sequence and its connection. An entry exists from dispatch
     * until finishGroup removes it, including while the connection is still being opened.
     */
    public final Map<HostPort, Pair<Integer, BaseConnection>> sessions = new ConcurrentHashMap<>();

    /**
     * Per host, the requests awaiting a response, keyed by request id.
     */
    public final Map<HostPort, ConcurrentHashMap<Integer, PendingRequest>> pendingRequests = new ConcurrentHashMap<>();

    // Maps a tag to the key of its host group
    private String resolveKey(String tag)
    {
        // Empty or null tags go straight to one fixed group key.
        if (TextUtils.isEmpty(tag))
        {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        int index = -1;
        // Matches on the hash first and then confirms with equals, so a hash collision cannot pick
        // the wrong entry. The resulting index is folded by the second switch into one of five
        // shared group keys.
        switch (tag.hashCode())
        {
            case -1245458676:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 7;
                }
                break;
            case -1177318867:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 12;
                }
                break;
            case -1091230153:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 2;
                }
                break;
            case -1051289244:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 9;
                }
                break;
            case -1039745817:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 14;
                }
                break;
            case -820729752:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 8;
                }
                break;
            case -693746763:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 1;
                }
                break;
            case -295020531:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 13;
                }
                break;
            case -31313123:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 0;
                }
                break;
            case 96275:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 5;
                }
                break;
            case 2986591:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 6;
                }
                break;
            case 93223301:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 4;
                }
                break;
            case 907150721:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 11;
                }
                break;
            case 1350272347:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 3;
                }
                break;
            case 1973539834:
                if (tag.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    index = 10;
                }
                break;
            default:
                break;
        }
        switch (index)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 7:
            case 8:
            case 9:
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 10:
            case 11:
            case 12:
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 13:
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 14:
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                // A tag not in the table keeps its own name as the key, but only when a loaded
                // group exists under that name. Otherwise it falls back to a fixed key.
                if (!groups.containsKey(tag))
                {
                    tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                break;
        }
        return tag;
    }

    /**
     * Removes and returns the request so a later response or timeout for the same id finds
     * nothing. It returns null when the host is null, the host has no pending map, or the id is
     * absent.
     */
    private PendingRequest removePending(HostPort group, int requestId)
    {
        if (group != null)
        {
            ConcurrentHashMap<Integer, PendingRequest> pending = pendingRequests.get(group);
            if (pending != null)
            {
                PendingRequest request = pending.get(requestId);
                pending.remove(requestId);
                return request;
            }
        }
        return null;
    }

    /**
     * Static bridge that lets the nested RequestTask reach this private method.
     */
    public static PendingRequest callRemovePending(SendManager manager, HostPort group, int requestId)
    {
        return manager.removePending(group, requestId);
    }

    /**
     * Group key mapped to its usable hosts. It is filled lazily by loadGroups, and parseGroups
     * replaces the whole map at once.
     */
    public Map<String, Set<HostPort>> groups = new HashMap<>();

    /**
     * A usable extra host from HostConfig becomes the only candidate and bypasses tag groups
     * entirely. Otherwise the usable hosts of findGroups are kept in iteration order, which
     * matters because submitRequest falls back to the first one. An empty result makes the request
     * finish with -1.
     */
    private LinkedHashSet<HostPort> selectGroups(Context context, Set<String> tags)
    {
        LinkedHashSet<HostPort> result = new LinkedHashSet<>();
        HostPort extra = HostPort.parse(HostConfig.getExtraHost());
        if (extra != null && extra.isUsable())
        {
            result.add(extra);
        }
        else
        {
            Set<HostPort> groups = findGroups(context, tags);
            if (groups != null)
            {
                Iterator<HostPort> group = groups.iterator();
                while (true)
                {
                    if (!group.hasNext())
                    {
                        break;
                    }
                    HostPort group1 = group.next();
                    if (group1 != null && group1.isUsable())
                    {
                        result.add(group1);
                    }
                }
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        return result;
    }

    // Hosts shared by the groups of all tags, or the default group
    private Set<HostPort> findGroups(Context context, Set<String> tags)
    {
        // Loads groups before any lookup, so the first call after startup sees the configured map.
        loadGroups(context);
        if (tags == null || tags.isEmpty())
        {
            return groups.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        Set<HostPort> result = null;
        Iterator<String> iterator = tags.iterator();
        // Intersects the host sets of all tags. Any tag whose group is missing or empty sends the
        // whole lookup to the default group, and so does an intersection that becomes empty.
        // Example: A={h1,h2} and B={h2,h3} give {h2}; adding C={h4} empties it, so the default
        // group is returned.
        do
        {
            if (!iterator.hasNext())
            {
                return result;
            }
            String key = resolveKey(iterator.next());
            Set<HostPort> group = groups.get(key);
            if (group == null || group.isEmpty())
            {
                return groups.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (result == null)
            {
                // Copies the first group so that retainAll never shrinks a set stored in groups.
                result = new LinkedHashSet<>(group);
            }
            else
            {
                result.retainAll(group);
            }
        }
        while (!result.isEmpty());
        return groups.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds a 37-byte header plus the payload: 2 bytes length, 1 byte version, 4 bytes
     * registration flags, 8 bytes timestamp, 16 bytes signature, 4 bytes type and 2 bytes request
     * id. The 30683-byte payload cap plus 37 equals 30720, the buffer size dispatch gives each
     * SocketConnection. A null result for empty or oversized data makes sendRequest finish the
     * request with -1.
     */
    private byte[] buildPacket(Context context, byte[] data, int type, int requestId)
    {
        if (data == null || data.length == 0 || data.length > 30683)
        {
            return null;
        }
        ByteWriter writer = new ByteWriter(data.length + 37);
        // Placeholder, overwritten once the final position is known. A 100-byte payload ends up
        // with the value 137.
        writer.writeShort(0);
        writer.writeByte(1);
        writer.writeUInt((long) ActionDispatcher.getInstance().getRegFlags());
        // The same stored timestamp is both written into the header and mixed into the signature.
        long timestamp = ConfigStore.get(context, ConfigKey.createReadOnlyLongZeroD()).longValue();
        writer.writeLong(timestamp);
        writer.writeBytes(buildSignature(context, timestamp, data));
        writer.writeUInt((long) type);
        writer.writeShort(requestId);
        writer.writeBytes(data);
        // total length goes into the first two bytes
        writer.putShort(writer.position(), 0);
        return writer.toByteArray();
    }

    /**
     * Takes the key from one configuration entry, or from a second one when the first is empty,
     * and digests timestamp, normalized key and encoded payload. A 16-byte digest is returned as
     * is, and a null digest yields 16 zero bytes, so the header keeps its fixed width.
     */
    public static byte[] buildSignature(Context context, long timestamp, byte[] payload)
    {
        String key = ConfigStore.get(context, ConfigKey.createEncodedHiddenString());
        if (TextUtils.isEmpty(key))
        {
            key = ConfigStore.get(context, ConfigKey.createReadOnlyEmptyStringH());
        }
        byte[] signature = StringUtils.digest(timestamp + StringUtils.normalize(key) + StringUtils.encode(payload));
        if (signature == null)
        {
            return new byte[16];
        }
        if (signature.length == 16)
        {
            return signature;
        }
        byte[] result = new byte[16];
        System.arraycopy(payload, 0, result, 0, Math.min(signature.length, 16));
        return result;
    }

    /**
     * Only reads configuration while groups is null or empty. A parse failure leaves it unchanged,
     * so the next call tries again.
     */
    private void loadGroups(Context context)
    {
        if (this.groups == null || this.groups.isEmpty())
        {
            String json = ConfigStore.get(context, ConfigKey.createReadOnlyHiddenEmptyStringW());
            if (!TextUtils.isEmpty(json))
            {
                try
                {
                    parseGroups(new JSONObject(json));
                }
                catch (JSONException ignored)
                {
                }
            }
        }
    }

    /**
     * Each key maps to a set of usable hosts parsed from its string array. Non-array values and
     * unusable entries leave an empty set, which findGroups treats as a reason to use the default
     * group. A JSONException part way through discards everything parsed so far, and an empty
     * result never replaces the current map.
     */
    private void parseGroups(JSONObject json)
    {
        if (json == null || json.length() == 0)
        {
            return;
        }
        try
        {
            Map<String, Set<HostPort>> result = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                JSONArray array = json.optJSONArray(key);
                Set<HostPort> group = new LinkedHashSet<>();
                if (array != null)
                {
                    for (int i = 0; i < array.length(); i++)
                    {
                        HostPort parsed = HostPort.parse(array.getString(i));
                        if (parsed != null && parsed.isUsable())
                        {
                            group.add(parsed);
                        }
                    }
                }
                result.put(key, group);
            }
            if (!result.isEmpty())
            {
                this.groups = result;
            }
        }
        catch (JSONException ignored)
        {
        }
    }

    /**
     * Serves both as a timeout callback and as a runnable. action picks what run does: 1 runs
     * flushGroup, 2 runs retryGroup and 3 reports a finished request with code. The two-argument
     * constructor leaves action at 0, so such tasks only act on timeout.
     */
    public static class RequestTask extends TimeoutCallback implements Runnable
    {
        public final Object payload;
        public Context context;
        public int action;
        public int code;

        public RequestTask(Context context, int action, Object payload)
        {
            this.context = context;
            this.action = action;
            this.payload = payload;
        }

        public RequestTask(Context context, Object payload)
        {
            this.context = context;
            this.payload = payload;
        }

        /**
         * Sets and returns the code, so a caller can assign and use it in one expression.
         */
        public static int setCode(RequestTask task, int code)
        {
            task.code = code;
            return code;
        }

        // 60000+ ids time out a host group, 50000+ ids time out a single request
        @Override
        public void onTimeout(Message msg)
        {
            // The 60000 check must come first because group ids would also pass the 50000 test. A
            // group timeout finishes the host with code 0, which resubmits its pending requests
            // elsewhere.
            if (msg.what >= 60000)
            {
                if (payload instanceof HostPort)
                {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + payload);
                    callFinishGroup(getInstance(), context, (HostPort)payload, 0);
                }
            }
            else if (msg.what >= 50000)
            {
                // Drops the request from its current host and resubmits it. Because
                // remainingGroups is already set, the request moves to the next untried host, or
                // finishes with -1 when none remain.
                if (payload instanceof PendingRequest)
                {
                    PendingRequest request = (PendingRequest)payload;
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + request);
                    callRemovePending(getInstance(), request.group, request.requestId);
                    getInstance().submitRequest(context, request);
                }
            }
        }

        @Override
        public void run()
        {
            try
            {
                switch (action)
                {
                    case 1:
                        if (payload instanceof HostPort)
                        {
                            // Runs on a pool thread because flushGroup blocks in its read loop
                            // until the connection ends.
                            callFlushGroup(getInstance(), context, (HostPort)payload);
                        }
                        break;
                    case 2:
                        if (payload instanceof HostPort)
                        {
                            callRetryGroup(getInstance(), context, (HostPort)payload);
                        }
                        break;
                    case 3:
                        if (payload instanceof PendingRequest)
                        {
                            PendingRequest request = (PendingRequest)payload;
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + request + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                            // Hands the outcome code, every original request field and the
                            // caller's callback to JCoreManager.onEvent with event number 61.
                            JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 61, "", null, code, request.body, request.data, request.type, request.file, request.tags, request.callback, request.callbackTag);
                        }
                        break;
                }
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    /**
     * requestId here receives the session sequence from callers, so the first schedule is the host
     * idle timeout (31 s) and the second is this request's 15 s response timeout. Any packet build
     * failure ends the request with -1 before anything is written.
     */
    private void sendRequest(Context context, int requestId, BaseConnection connection, HostPort group, PendingRequest request)
    {
        byte[] data = buildPacket(context, request.data, request.type, request.requestId);
        if (data == null || data.length == 0)
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + request);
            finishRequest(context, request, -1);
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + data.length + StringDecoder.decode(new byte[]{}, new byte[]{}) + request);
        request.sent = true;
        connection.send(data);
        TimeoutManager.getInstance().schedule(requestId + 60000, 31000L, new RequestTask(context, group));
        TimeoutManager.getInstance().schedule(request.requestId + 50000, 15000L, new RequestTask(context, request));
    }

    /**
     * Handles both first submission and every retry. Only the first call sets up TimeoutManager,
     * picks candidate hosts and starts the 15 s request timeout; later attempts rely on
     * sendRequest for timing. Being offline ends the request with -2, and running out of hosts
     * ends it with -1.
     */
    public void submitRequest(Context context, PendingRequest request)
    {
        try
        {
            boolean isFirst = request.remainingGroups == null;
            if (isFirst)
            {
                TimeoutManager.getInstance().init(context);
                request.remainingGroups = selectGroups(context, request.tags);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + request);
            }
            if (!PackageHelper.isNetworkConnected(context))
            {
                finishRequest(context, request, -2);
                return;
            }
            if (request.remainingGroups != null && !request.remainingGroups.isEmpty())
            {
                HostPort target = null;
                // A host that already has a session is preferred over opening a new connection.
                // Example: remaining {h1,h2} with a session on h2 picks h2 and leaves {h1} for the
                // next attempt.
                Iterator<HostPort> iterator = sessions.keySet().iterator();
                while (iterator.hasNext())
                {
                    HostPort session = iterator.next();
                    if (request.remainingGroups.contains(session))
                    {
                        target = session;
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
                        break;
                    }
                }
                if (target == null)
                {
                    target = request.remainingGroups.iterator().next();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
                }
                request.group = target;
                request.remainingGroups.remove(target);
                if (isFirst)
                {
                    TimeoutManager.getInstance().schedule(request.requestId + 50000, 15000L, new RequestTask(context, request));
                }
                ConcurrentHashMap<Integer, PendingRequest> pending = pendingRequests.get(target);
                if (pending == null)
                {
                    pending = new ConcurrentHashMap<>();
                    pendingRequests.put(target, pending);
                }
                // Queued unsent before dispatch, so if the connection is still opening, retryGroup
                // sends it once connected.
                request.sent = false;
                pending.put(request.requestId, request);
                dispatch(context, target, request);
                return;
            }
            finishRequest(context, request, -1);
        }
        catch (Throwable t)
        {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }

    /**
     * Synchronized so two submissions to the same host cannot both create a connection. A new
     * session gets a fresh sequence and a flushGroup task, and the request waits in pending until
     * retryGroup. An existing but unconnected session does nothing here, for the same reason.
     */
    private synchronized void dispatch(Context context, HostPort group, PendingRequest request)
    {
        Pair<Integer, BaseConnection> session = sessions.get(group);
        BaseConnection connection = session != null ? session.second : null;
        if (connection == null)
        {
            connection = new SocketConnection(30720, 19);
            int sequence = nextSequence();
            sessions.put(group, new Pair<>(sequence, connection));
            RequestTask task = new RequestTask(context, 1, group);
            ThreadPool.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), task);
        }
        else if (connection.isConnected())
        {
            sendRequest(context, session.first, connection, group, request);
        }
    }

    /**
     * Returns early when no session exists or it is already connected, so a second flush never
     * reconnects a live socket. A failed connect finishes the host with code 0, which sends its
     * pending requests to other hosts.
     */
    private void flushGroup(Context context, HostPort group)
    {
        if (group == null)
        {
            return;
        }
        try
        {
            Pair<Integer, BaseConnection> session = sessions.get(group);
            if (session == null)
            {
                return;
            }
            BaseConnection conn = session.second;
            if (conn == null || conn.isConnected())
            {
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + session.first + StringDecoder.decode(new byte[]{}, new byte[]{}) + group);
            int code = conn.connect(group.host, group.port);
            if (code != 0)
            {
                finishGroup(context, group, 0);
            }
            else
            {
                // Posted before reading starts, so requests queued while connecting are sent once
                // the socket is up.
                EventReporter.postTaskLow(new RequestTask(context, 2, group));
                RequestTask task = new RequestTask(context, group);
                // Each frame read is handled and then re-arms the 31 s idle timeout for this
                // session. A ConnectionException ends the loop, and code -997 is not logged.
                while (!cancelled.get())
                {
                    try
                    {
                        ByteBuffer buffer = conn.read();
                        onResponse(context, buffer, group);
                        TimeoutManager.getInstance().schedule(session.first + 60000, 31000L, task);
                    }
                    catch (ConnectionException e)
                    {
                        if (e.code != -997)
                        {
                            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                        }
                        break;
                    }
                }
            }
            // Closes the host after the loop and resubmits anything still pending. On the
            // connect-failure path this is a second call that finds both maps already cleared and
            // returns.
            finishGroup(context, group, 0);
            String tag;
            String message;
            if (cancelled.get())
            {
                byte[] tagBytes = new byte[11];
                tagBytes[0] = -124;
                tagBytes[1] = 14;
                tagBytes[2] = -96;
                tagBytes[3] = 63;
                tagBytes[4] = -75;
                tagBytes[5] = 29;
                tagBytes[6] = -65;
                tagBytes[7] = 31;
                tagBytes[8] = -92;
                tagBytes[9] = 8;
                tagBytes[10] = -94;
                tag = StringDecoder.decode(tagBytes, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            else
            {
                byte[] tagBytes = new byte[11];
                tagBytes[0] = -19;
                tagBytes[1] = 33;
                tagBytes[2] = -55;
                tagBytes[3] = 16;
                tagBytes[4] = -36;
                tagBytes[5] = 50;
                tagBytes[6] = -42;
                tagBytes[7] = 48;
                tagBytes[8] = -51;
                tagBytes[9] = 39;
                tagBytes[10] = -53;
                tag = StringDecoder.decode(tagBytes, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            Logger.w(tag, message);
        }
        catch (Throwable t)
        {
            Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), t);
        }
    }

    public static void callFlushGroup(SendManager manager, Context context, HostPort group)
    {
        manager.flushGroup(context, group);
    }

    /**
     * Sends every pending request on this host not yet written, then arms the idle timeout. A
     * missing session returns without arming it.
     */
    private void retryGroup(Context context, HostPort group)
    {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + group + StringDecoder.decode(new byte[]{}, new byte[]{}));
        ConcurrentHashMap<Integer, PendingRequest> pending = pendingRequests.get(group);
        Pair<Integer, BaseConnection> session = sessions.get(group);
        if (session == null)
        {
            return;
        }
        if (pending != null)
        {
            BaseConnection connection = session.second;
            if (connection != null && connection.isConnected())
            {
                for (PendingRequest request : pending.values())
                {
                    if (request != null && !request.sent)
                    {
                        sendRequest(context, session.first, connection, group, request);
                    }
                }
            }
        }
        TimeoutManager.getInstance().schedule(session.first + 60000, 31000L, new RequestTask(context, group));
    }

    public static void callRetryGroup(SendManager manager, Context context, HostPort group)
    {
        manager.retryGroup(context, group);
    }

    /**
     * Removes the request from its host, cancels its timeout and posts the report task. Codes used
     * here: -1 when no host or packet is available, -2 when offline.
     */
    private void finishRequest(Context context, PendingRequest request, int code)
    {
        if (request.group != null)
        {
            ConcurrentHashMap<Integer, PendingRequest> pending = pendingRequests.get(request.group);
            if (pending != null)
            {
                pending.remove(request.requestId);
            }
        }
        TimeoutManager.getInstance().cancel(request.requestId + 50000);
        RequestTask task = new RequestTask(context, 3, request);
        task.code = code;
        EventReporter.postTaskLow(task);
    }

    private void finishGroup(Context context, HostPort group, int code)
    {
        // Both maps are emptied before resubmitting, so resubmitted requests cannot land on this
        // closed connection. The host was also already taken out of each request's
        // remainingGroups.
        Pair<Integer, BaseConnection> session = sessions.remove(group);
        int sequence = 0;
        if (session != null)
        {
            sequence = session.first;
            IoUtils.closeQuietly((Closeable) session.second);
        }
        ConcurrentHashMap<Integer, PendingRequest> pending = pendingRequests.remove(group);
        // An idle close while offline is turned into -2 so requests fail instead of being
        // resubmitted.
        if (code == 0 && !PackageHelper.isNetworkConnected(context))
        {
            code = -2;
        }
        if (pending == null || pending.size() <= 0)
        {
            if (sequence > 0)
            {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence + StringDecoder.decode(new byte[]{}, new byte[]{}) + group + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        byte[] tagBytes = new byte[11];
        String tag;
        String message;
        if (code == 0)
        {
            tagBytes[0] = -86;
            tagBytes[1] = 65;
            tagBytes[2] = -114;
            tagBytes[3] = 112;
            tagBytes[4] = -101;
            tagBytes[5] = 82;
            tagBytes[6] = -111;
            tagBytes[7] = 80;
            tagBytes[8] = -118;
            tagBytes[9] = 71;
            tagBytes[10] = -116;
            tag = StringDecoder.decode(tagBytes, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence + StringDecoder.decode(new byte[]{}, new byte[]{}) + group + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        else
        {
            tagBytes[0] = 85;
            tagBytes[1] = -41;
            tagBytes[2] = 113;
            tagBytes[3] = -26;
            tagBytes[4] = 100;
            tagBytes[5] = -60;
            tagBytes[6] = 110;
            tagBytes[7] = -58;
            tagBytes[8] = 117;
            tagBytes[9] = -47;
            tagBytes[10] = 115;
            tag = StringDecoder.decode(tagBytes, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence + StringDecoder.decode(new byte[]{}, new byte[]{}) + group + StringDecoder.decode(new byte[]{}, new byte[]{}) + code;
        }
        Logger.debug(tag, message);
        // Each request's timeout is cancelled first. Code 0 resubmits it to its next host; any
        // other code reports it with that code.
        for (PendingRequest request : pending.values())
        {
            if (request == null)
            {
                continue;
            }
            TimeoutManager.getInstance().cancel(request.requestId + 50000);
            if (code == 0)
            {
                submitRequest(context, request);
            }
            else
            {
                RequestTask task = new RequestTask(context, 3, request);
                task.code = code;
                EventReporter.postTaskLow(task);
            }
        }
    }

    public static void callFinishGroup(SendManager manager, Context context, HostPort group, int code)
    {
        manager.finishGroup(context, group, code);
    }

    /**
     * Fields are read at absolute offsets: byte 2 must be 0 or 1, the request id is at 15 and the
     * result code at 17. Ids with no pending entry are ignored after their timeout is cancelled.
     */
    private void onResponse(Context context, ByteBuffer buffer, HostPort group)
    {
        try
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer.array().length);
            byte type = buffer.get(2);
            if (type != 1 && type != 0)
            {
                Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            short requestId = buffer.getShort(15);
            short code = buffer.getShort(17);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) requestId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) code);
            TimeoutManager.getInstance().cancel(50000 + requestId);
            PendingRequest request = removePending(group, requestId);
            if (request == null)
            {
                return;
            }
            // 0 reports success. 401 tears down the whole host and reports 401 for the requests
            // still pending there. Any other code resubmits this request to its next host.
            if (code == 0)
            {
                RequestTask task = new RequestTask(context, 3, request);
                task.code = code;
                EventReporter.postTaskLow(task);
            }
            else if (code == 401)
            {
                finishGroup(context, group, code);
            }
            else
            {
                submitRequest(context, request);
            }
        }
        catch (Throwable t)
        {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }

    /**
     * Fills a request with a persisted id and leaves remainingGroups null, so passing it to
     * submitRequest runs the first-submission path.
     */
    public PendingRequest createRequest(Context context, JSONObject body, byte[] data, int type, File file, Set<String> tags, ReportCallBack callback, String callbackTag)
    {
        PendingRequest request = new PendingRequest();
        request.body = body;
        request.type = type;
        request.data = data;
        request.file = file;
        request.tags = tags;
        request.requestId = nextRequestId(context);
        request.callback = callback;
        request.callbackTag = callbackTag;
        return request;
    }
}
