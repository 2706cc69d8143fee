/*
 * Receives streamed events for one request and turns them into listener calls plus a reply record
 * that grows over time. The first non-empty onMessage creates reply holding one character and
 * starts a chain of ChatReplyTicker runs via emit; later messages only replace text, which the
 * ticker reveals step by step. onComplete builds a separate final record, and onFailure reports
 * the error, sets done so the ticker stops, and closes the shared socket.
 */
package app.sdk.core.chatui.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import trade.cleanup.matrices.session.ChatIdManager;
import tll.rtle.rtle.support.StringDecoder;
import tll.rtle.rtle.rdRe.chat.ChatSocket;


import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public class ChatReplyCallback implements ChatSocket.MessageListener<String> {

    public ChatReplyCallback(ChatController owner, ChatRecord record) {
        this.owner = owner;
        this.request = record;
        reply = null;
        done = false;
        text = null;
    }

    public final ChatController owner;
    public final ChatRecord request;
    /**
     * Stays null until the first non-empty message.
     */
    public ChatRecord reply;
    /**
     * Set only by onFailure; the ticker stops at its next run once it is true.
     */
    public boolean done;
    /**
     * Latest full text received; the ticker's target length.
     */
    public String text;

    public static boolean isDone(ChatReplyCallback callback) {
        return callback.done;
    }

    public static ChatRecord getReply(ChatReplyCallback callback) {
        return callback.reply;
    }

    public static String getText(ChatReplyCallback callback) {
        return callback.text;
    }

    @Override
    public void onChunk(String messageId) {
        // Before the first message arrives, the reply passed here is still null.
        if (owner.listener2 != null) {
            owner.listener2.onRecordUpdated(reply, messageId);
        }
    }

    @Override
    public void onComplete(String finalText) {
        if (!TextUtils.isEmpty(finalText)) {
            String cleanedText = finalText;
            // Strips the decoded suffix once, if present, before building the final record.
            if (cleanedText.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                cleanedText = cleanedText.substring(0, cleanedText.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length());
            }
            // A fresh id is taken even when request.answerRecordId later overrides it.
            ChatRecord finalRecord = new ChatRecord(
                    ChatIdManager.getInstance().nextId(),
                    0,
                    System.currentTimeMillis(),
                    cleanedText,
                    0
            );
            finalRecord.status = 0;
            if (request != null) {
                finalRecord.msgId = request.id;
                finalRecord.answerRecordPosition = request.answerRecordPosition;
                if (request.answerRecordId > 0) {
                    finalRecord.id = request.answerRecordId;
                }
            }
            // Type 2 is set only when the streamed reply carried an image URL.
            if (reply != null && !TextUtils.isEmpty(reply.imageUrlUI)) {
                finalRecord.type = 2;
            }
            if (reply != null && !TextUtils.isEmpty(reply.apiSessionId)) {
                finalRecord.setSessionIdMgsId(reply.apiSessionId, reply.apiMessageId, reply.modelType);
            }
            if (owner.listener2 != null) {
                owner.listener2.onRecordCompleted(finalRecord);
            }
        }
    }

    @Override
    public void onMessage(String fullText, String sessionId, String messageId, String modelType) {
        // The reply starts with only the first character; the ticker grows content toward text.
        if (reply == null && !TextUtils.isEmpty(fullText)) {
            reply = new ChatRecord(
                    ChatIdManager.getInstance().nextId(),
                    0,
                    System.currentTimeMillis(),
                    fullText.substring(0, 1),
                    0
            );
            reply.apiSessionId = sessionId;
            reply.apiMessageId = messageId;
            reply.modelType = modelType;
            text = fullText;
            reply.uiStatus = 1;
            if (request != null) {
                reply.msgId = request.id;
                reply.answerRecordPosition = request.answerRecordPosition;
                if (request.answerRecordId > 0) {
                    reply.id = request.answerRecordId;
                    // isWaitAnswer is cleared only when an existing answer id is reused.
                    reply.isWaitAnswer = false;
                }
            }
            if (owner.listener2 != null) {
                owner.listener2.onRecordReceived(reply);
            }
            // The first emit skips onRecordSent and only schedules the first tick.
            emit(true);
        } else {
            // Ticker indexes text by content's length, so each message is taken as the whole text
            // so far, extending what is shown.
            text = fullText;
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage, String detail) {
        ChatController.sendStatus(owner, errorMessage, detail, request);
        // Set before closing so a pending tick sees it and finishes the reply.
        done = true;
        ChatController.getStreamer(owner).closeSocket();

    }

    @Override
    public void onStatus(String statusType, String statusMessage) {
        if (owner.listener2 != null) {
            // Only one status type is forwarded, always as code 1.
            if (TextUtils.equals(statusType, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                owner.listener2.onStatusChanged(1, statusMessage);
            }
        }
    }

    public void emit(boolean first) {
        // Main looper, so ticks and the listener calls they make run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        if (owner.listener2 != null && !first) {
            owner.listener2.onRecordSent(reply);
        }
        // Each tick schedules the next one 500 ms later through emit(false).
        handler.postDelayed(new ChatReplyTicker(this), 500);
    }
}
