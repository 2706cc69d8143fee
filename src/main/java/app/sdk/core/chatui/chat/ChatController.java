/*
 * Manages one chat socket for a conversation and turns its replies and failures into calls on a
 * ChatEventListener. Callers build a short history with buildHistory, then start a request with
 * streamRecord (or appendRecord), which hands the socket a fresh ChatReplyCallback for that
 * record. The callback and its ticker read the shared listener2, streamer and generating fields
 * back through this class's static accessors. Failures reach dispatchStatus, which first reports
 * answer position or progress and then an error code.
 */
package app.sdk.core.chatui.chat;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.chatui.StringIds;
import tll.rtle.rtle.support.StringDecoder;
import tll.rtle.rtle.rdRe.chat.ChatEventListener;
import tll.rtle.rtle.rdRe.chat.ChatSocket;


import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public class ChatController {

    /**
     * Read again on every event by ChatReplyCallback and ChatReplyTicker; while it is null, events
     * are dropped.
     */
    public ChatEventListener listener2;
    public Context context;
    public ChatSocket streamer;
    /**
     * Cleared by ChatReplyTicker when a reply finishes; the ticker also treats a true value as a
     * signal to stop revealing text.
     */
    public boolean generating = false;

    public ChatController(Context context, ChatEventListener listener2) {
        this.listener2 = listener2;
        this.context = context;
        // Created once per controller and reused by every streamRecord call.
        this.streamer = new ChatSocket();
    }


    /**
     * In-flight callbacks read owner.listener2 at each event, so a stream already running reports
     * to the new listener from its next event.
     */
    public void setListener(ChatEventListener listener2) {
        this.listener2 = listener2;
    }

    public boolean hasRecentActivity() {

        // True only when the socket has a positive timestamp at most 10000 ms old: 5 s ago gives
        // true, 11 s ago gives false.
        return streamer != null && streamer.timestamp > 0 && (System.currentTimeMillis() - streamer.timestamp <= 10000);
    }

    public void appendRecord(JSONArray messages, ChatRecord currentMsg) {

        streamRecord(messages, currentMsg);
    }

    public JSONObject toJson(ChatRecord record) {

        try {

            // Default and error records are left out of the history; buildHistory skips the null.
            if (record.isDefault || record.isErrorMsg) return null;
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.content);

            // An isSend of 1 picks the first decoded value; any other number picks the second.
            if (record.isSend == 1) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return obj;

        } catch (Exception e) {
            // Any failure while building the object is printed and the method falls through to
            // return null.
            e.printStackTrace();
        }

        return null;
    }

    public JSONArray buildHistory(List<ChatRecord> list) {

        JSONArray array = new JSONArray();

        if (list == null) return array;

        // Takes at most the last three records, oldest first: a list of 5 yields indices 2, 3, 4;
        // a list of 2 yields 0, 1. Records toJson rejects leave gaps rather than pulling in older
        // ones.
        if (list.size() > 2) {

            JSONObject obj = toJson(list.get(list.size() - 3));

            if (obj != null) array.put(obj);
        }
        if (list.size() > 1) {

            JSONObject obj = toJson(list.get(list.size() - 2));

            if (obj != null) array.put(obj);
        }
        if (list.size() > 0) {

            JSONObject obj = toJson(list.get(list.size() - 1));

            if (obj != null) array.put(obj);
        }

        return array;
    }

    public final void streamRecord(JSONArray messages, ChatRecord record) {

        System.currentTimeMillis();

        // A new callback per call keeps each request's reply state separate, while all requests
        // share this socket.
        streamer.connect(messages, "", record, new ChatReplyCallback(this, record));
    }

    public void stopStream() {

        if (streamer != null) {
            // Drops pending work but leaves the socket open; finishStream closes it.
            streamer.clearPending();
        }
    }

    public static ChatSocket getStreamer(ChatController topOfTheWorld) {
        return topOfTheWorld.streamer;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setGenerating(ChatController topOfTheWorld, boolean generating) {
        topOfTheWorld.generating = generating;
        return generating;
    }
                                         public static boolean isGenerating(ChatController score) {
                                             return score.generating;
                                         }
                                         public static void sendStatus(ChatController wiser, String status, String error, ChatRecord record) {
                                             wiser.dispatchStatus(status, error, record);
                                         }

    // Maps a failure status to the error code reported to the listener.
    public final void dispatchStatus(String status, String error,  ChatRecord record) {

        // When a listener is set and the status differs from the first decoded constant, record is
        // dereferenced, so it must not be null there.
        if (listener2 != null) {

            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                if (record.answerRecordPosition > 0) {
                    listener2.onAnswerPosition(record.answerRecordPosition);
                } else {
                    listener2.onProgress(0);
                }
            }
        }

        // Every branch ends in onError when a listener is set; only the code and message differ.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
            if (listener2 != null) {
                listener2.onError(status, 0, error);
            }
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
            if (listener2 != null) {
                listener2.onError(status, 2, error);
            }
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {

            if (listener2 != null) {
                listener2.onError(status, 3, error);
            }

        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {

            if (listener2 != null) {
                listener2.onError(status, 4, error);
            }
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {

            // This status reports the context's hint string instead of the error text passed in.
            if (listener2 != null) {
                listener2.onError(status, 1, context.getString(StringIds.hintString));
            }

        } else {
            if (listener2 != null) {
                listener2.onError(status, 1, error);
            }
        }
    }

    public void finishStream() {
        // Same close call that ChatReplyCallback.onFailure makes after reporting an error.
        if (streamer != null) streamer.closeSocket();

    }
}
