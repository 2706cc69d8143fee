/*
 * Streams a chat reply from the server as server-sent events over one HTTP request. connect reads
 * a stored auth token, and openSocket builds the JSON body with getParams, sends the token as a
 * header and starts an EventSource whose listener passes each data event to handleFrame.
 * handleFrame adds streamed text to contentBuffer or keeps a final piece in lastMessage, and sends
 * error events through reportError to the caller's MessageListener. A main-looper Handler runs the
 * timers set by startTimers: one timeout that fails and closes the stream, and three status hints,
 * all cancelled by clearTimers when an event or transport error arrives.
 */
package tll.rtle.rtle.rdRe.chat;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.ActivityTrackerAccessor;
import sdk.client.core.main.util.DeviceFingerprint;
import raldeLia.renromex.rtle.SdkApi;
import app.client.core.chatui.connection.Endpoint;
import app.client.core.chatui.connection.EventSource;
import app.client.core.chatui.connection.WebSocketListener;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

/**
 * 聊天Socket服务
 */
public class ChatSocket {
    //服务地址
    public static String url;

    /**
     * Current stream, replaced on each openSocket call and closed by the listener's onClosed and
     * by closeSocket.
     */
    public EventSource socket;

    /**
     * 心跳间隔
     */
    public static int heartbeatSeconds = 90;

    /**
     * Detail text passed to onFailure for the timeout and missing-token failures, kept after the
     * call.
     */
    public String errorMessage = "";
    public long timestamp = 0;

    /**
     * These tags are passed as the second argument of onFailure; reportError picks one from the
     * server error code, and connect uses noToken.
     */
    public static final String unknownType;
    public static final String messageType;
    public static final String tooMany;
    public static final String noToken;
    public static final String bannedDevice;
    public static final String expired;
    public static final String requestType;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        noToken = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        bannedDevice = StringDecoder.decode(new byte[]{}, new byte[]{});
        requestType = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        expired = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        messageType = StringDecoder.decode(new byte[]{}, new byte[]{});
        tooMany = StringDecoder.decode(new byte[]{}, new byte[]{});
        unknownType = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // openSocket reads url through URI.create, so it must hold a valid URI before the first
        // request; being non-final it can be reassigned at runtime.
        url = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Set by openSocket to the latest callback and read by the handler's timeout and status cases;
     * while null, a timeout still clears messages and closes the stream.
     */
    public MessageListener listener;

    /**
     * onMessage                收到新消息
     */
    public interface MessageListener<T> {
        /**
         * Called by the 10, 30 and 60 second status timers, with clientId as the second argument.
         */
        void onStatus(String status, String messege);

        /**
         * Codes used here are 20001 for no token, 20002 for a transport error, 20003 for timeout,
         * plus server codes passed through reportError.
         */
        void onFailure(int code, String msg, String cause);

        /**
         * Receives lastMessage when it is non-empty, otherwise the accumulated contentBuffer.
         */
        void onComplete(String data);

        /**
         * message is the whole text received so far, not only the newest piece.
         */
        void onMessage(String message, String messageId, String type, String replyId);

        /**
         * Gets the content of a status 2 event, which is not added to contentBuffer.
         */
        void onChunk(String chunk);
    }

    /**
     * Starts as "" so the first append does not begin with the text "null".
     */
    public String contentBuffer;
    public Handler handler;
    public String lastMessage;
    /**
     * Read once in the constructor; getParams adds it to the device info only when non-empty.
     */
    public String extraInfo;

    /**
     * Sent as the message argument of every status hint.
     */
    public String clientId = StringDecoder.decode(new byte[]{}, new byte[]{});

    public ChatSocket() {
        new HashMap<>();
        // Bound to the main looper, so timer callbacks run on the UI thread whichever thread
        // started them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 超时
                    case 2002:
                        if (listener != null) {
                            errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                            listener.onFailure(20003, StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
                        }
                        // Drops the status hints still queued as well, so nothing else is reported
                        // after a timeout.
                        handler.removeCallbacksAndMessages(null);
                        closeSocket();
                        break;
                    // 状态提示
                    case 2003:
                        if (listener != null) {
                            listener.onStatus(StringDecoder.decode(new byte[]{}, new byte[]{}), clientId);
                        }
                        break;
                }
            }
        };
        contentBuffer = "";
        lastMessage = "";
        new ArrayList<>();

        String productId = StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceFingerprint.getFingerprint() + StringDecoder.decode(new byte[]{}, new byte[]{});
        String appId = StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceFingerprint.getFingerprint() + StringDecoder.decode(new byte[]{}, new byte[]{});
        String deviceId = StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceFingerprint.getFingerprint() + StringDecoder.decode(new byte[]{}, new byte[]{});
        extraInfo = SdkApi.getExtra();
    }

    /**
     * Sends one request and streams the reply to callback. When the ChatRecord has a non-empty
     * apiSessionId, its session and message ids are put into the body; a JSONException there is
     * printed and the request goes on without them.
     */
    public final void openSocket(JSONArray cmds, String token, ChatRecord errorMessage, final MessageListener<String> callback) {
        JSONObject jsonObject = getParams(cmds);
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.apiSessionId)) {
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage.apiSessionId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage.apiMessageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), json);
        // Assigned before startTimers so the timeout and status messages reach this request's
        // callback.
        listener = callback;
        // Timers start before the stream opens; with the default 90 second heartbeat the timeout
        // fires 93 seconds after this call unless an event or error arrives first.
        startTimers();
        // This local listener shadows the listener field inside openSocket.
        WebSocketListener listener = new WebSocketListener() {
            // 重置消息缓存
            @Override
            public void onOpen() {
                // A fresh stream must not carry text from the previous one.
                contentBuffer = "";
                lastMessage = "";
            }

            @Override
            public void onClosed() {
                if (socket != null) {
                    socket.close();
                }
                if (callback != null) {
                    // Example: if a status 2 event carried "Hi", onComplete gets "Hi"; with none,
                    // it gets everything appended by status 1 events.
                    callback.onComplete(TextUtils.isEmpty(lastMessage) ? contentBuffer : lastMessage);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Cancelling the timers stops the timeout from sending a second failure after this
                // one.
                clearTimers();
                if (callback != null) {
                    callback.onFailure(20002, StringDecoder.decode(new byte[]{}, new byte[]{}), throwable.getMessage());
                }
            }

            @Override
            public void onMessage(String text, Endpoint endpoint) {
                // The first event cancels the timeout and any pending hints, and nothing restarts
                // them, so later silence is not timed.
                clearTimers();
                handleFrame(text, endpoint, callback);
            }

            // Events without a name and data are ignored.
            @Override
            public void onMessage(String comment) {
            }
        };

        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        Headers headers = headerBuilder.build();
        EventSource.Builder builder = new EventSource.Builder(listener, URI.create(url));
        builder.headers(headers);
        builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.body(body);
        socket = builder.build();
        socket.start();
    }

    /**
     * 处理收到的事件和消息结果
     */
    public final void handleFrame(String text, Endpoint endpoint, final MessageListener<String> callback) {
        // text is the event name; this branch handles content events and the else branch handles
        // error events.
        if (TextUtils.equals(text, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String content = endpoint.getData();
            // Events with empty data change nothing and reach no callback.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String replyId = StringDecoder.decode(new byte[]{}, new byte[]{});
            String messageId = null;
            String type = null;
            // Status defaults to 1, so plain non-JSON data is appended like a normal status 1
            // piece.
            int status = 1;
            boolean isJsonData = false;
            // JSON is detected only by the first and last characters, not by parsing.
            if (content.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && content.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                isJsonData = true;
            }
            if (isJsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // If this key is missing, getString throws and the raw JSON text stays as
                    // content with status 1; a later failure keeps the content already read.
                    content = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        status = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        messageId = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        type = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        replyId = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Example: pieces "Hel" then "lo" give onMessage("Hel", ...) and then
            // onMessage("Hello", ...). Statuses other than 1 and 2 are ignored.
            if (status == 1) {
                contentBuffer = contentBuffer + content;
                if (callback != null) {
                    callback.onMessage(contentBuffer, messageId, type, replyId);
                }
            } else if (status == 2) {
                if (callback != null) {
                    callback.onChunk(content);
                }
                // Kept so onComplete can prefer this final text over the accumulated buffer.
                lastMessage = content;
            }
        } else if (TextUtils.equals(text, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // An error event discards partial text, so a later onComplete gets an empty string
            // unless more content arrives.
            contentBuffer = "";
            lastMessage = "";
            if (callback != null) {
                String body = endpoint.getData();
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // optInt returns 0 when the code is absent, which reportError maps to
                        // unknownType; a body that is not JSON is dropped without any callback.
                        int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String bodyMessage = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        reportError(code, bodyMessage, callback);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }


    /**
     * 启动心跳计时
     */
    public final void startTimers() {
        //超时：心跳间隔加3秒
        handler.sendEmptyMessageDelayed(2002, (heartbeatSeconds + 3) * 1000L);
        //10、30、60秒后各发一次状态提示
        handler.sendEmptyMessageDelayed(2003, 10000);
        // Each call queues its own timeout and hints, so calling startTimers twice without
        // clearing sends each hint twice.
        handler.sendEmptyMessageDelayed(2003, 30000);
        handler.sendEmptyMessageDelayed(2003, 60000);
    }

    /**
     * Removes every message and callback on the handler, while clearTimers removes only the 2002
     * and 2003 messages.
     */
    public void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 取消所有计时
     */
    public final void clearTimers() {
        // Only what startTimers queued is removed; anything else posted to the handler stays.
        handler.removeMessages(2002);
        handler.removeMessages(2003);
    }

    /**
     * 发起消息请求
     */
    public void connect(JSONArray cmds, String cookie, ChatRecord product, MessageListener<String> callback) {
        // A lookup that throws is treated like a missing token.
        String authToken = null;
        try {
            authToken = ActivityTrackerAccessor.get().getStoredValue(SdkApi.getContext(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only null is rejected; an empty token still goes on to openSocket.
        if (authToken == null) {
            if (callback != null) {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                callback.onFailure(20001, noToken, errorMessage);
            }
            return;
        }
        openSocket(cmds, authToken, product, callback);
    }

    /**
     * Maps a server code to a tag and reports it; without a callback nothing happens. Example:
     * 44081 gives onFailure(44081, tooMany, message), and 60001 and 80000 share requestType.
     */
    public final void reportError(int code, String message, MessageListener<String> callback) {
        if (callback == null) {
            return;
        }
        String tag;
        switch (code) {
            case 10005:
                tag = messageType;
                break;
            case 44081:
                tag = tooMany;
                break;
            case 44082:
                // For this code the server's message is replaced by fixed text.
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
                tag = bannedDevice;
                break;
            case 60001:
            case 80000:
                tag = requestType;
                break;
            case 60004:
                tag = expired;
                break;
            default:
                tag = unknownType;
                break;
        }
        callback.onFailure(code, tag, message);
    }

    /**
     * 断开当前连接及相关内容
     */
    public void closeSocket() {
        // Returns quietly when no stream was ever opened.
        if (socket == null) {
            return;
        }
        // Closing runs on a new thread, so the caller, which for the timeout is the main thread,
        // does not wait on the close.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read again on the worker thread because the field can be replaced between
                    // the outer check and this run.
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the request body from cmds, the package name, the session id and a nested device info
     * object. Any exception is printed and the object filled so far is returned; for example, if
     * getSessionId throws, the body is empty.
     */
    public final JSONObject getParams(JSONArray cmds) {

        JSONObject paramObj = new JSONObject();

        try {
            String sessionId = ActivityTrackerAccessor.get().getSessionId();

            paramObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cmds);
            paramObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkApi.getContext().getPackageName());
            paramObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            JSONObject deviceInfoObj = new JSONObject();
            deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkApi.getDeviceToken());
            deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkApi.getVersion());

            deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkApi.getAppKey());
            deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkApi.getChannel());
            deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkApi.getContext().getPackageName());
            // Empty or null extra info leaves out the key entirely.
            if (!TextUtils.isEmpty(extraInfo)) {
                deviceInfoObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraInfo);
            }
            paramObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfoObj);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramObj;
    }

}
