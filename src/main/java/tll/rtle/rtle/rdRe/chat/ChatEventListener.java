/*
 * Declares every chat callback as a default no-op, so implementers such as
 * ChatLauncher$ListenerAdapter override only the events they need.
 */
package tll.rtle.rtle.rdRe.chat;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

/**
 * Two pairs are overloads: onError takes either a code and message or a status, code and error,
 * and onRecordUpdated takes a record with or without a message id. An implementer must override
 * the exact signature it expects to be called with.
 */
public interface ChatEventListener {
    /**
     * ChatLauncher$ListenerAdapter overrides this method and the next eight; every method after
     * them keeps the empty default in that class.
     */
    default void onStart(int id) {
    }

    default void onProgress(int progress) {
    }

    default void onStatus(String status, int colorResId, String conversationId) {
    }

    default void onRecordReceived(ChatRecord record) {
    }

    default void onRecordRemoved(ChatRecord record) {
    }

    default void onRecordSent(ChatRecord record) {
    }

    default void onRecordUpdated(ChatRecord record) {
    }

    default void onError(int code, String msg) {
    }

    default void onRecordStatus(ChatRecord record, String status) {
    }

    // what the chat controller reports
    default void onAnswerPosition(int position) {
    }

    default void onError(String status, int code, String error) {
    }

    default void onRecordUpdated(ChatRecord record, String messageId) {
    }

    default void onRecordCompleted(ChatRecord record) {
    }

    default void onStatusChanged(int status, String message) {
    }

    default void onRecordFinished(ChatRecord record) {
    }

    // what the chat screen shows
    default void setSendIcon(boolean hasText) {
    }

    default void restoreItemStateContent(int position) {
    }

    default void onResponseAnswerError(int code) {
    }

    default void onResponseAnswer(String content, int position, String extra) {
    }

    default void onRequestError(int reasonCode, String reason) {
    }

    default void addRecord(ChatRecord record) {
    }

    default void onRecordInserted(ChatRecord record) {
    }

    default void onAnswerComplete(ChatRecord record) {
    }

    default void setRecords(java.util.List<ChatRecord> records) {
    }

    default void onAnswerFailed(ChatRecord record, String error) {
    }
}

