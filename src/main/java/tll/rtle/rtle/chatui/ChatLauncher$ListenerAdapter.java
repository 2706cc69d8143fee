/*
 * Bridges chat controller events to a StartupListener. Only received and sent records are passed
 * on, to onRecordAdded and onRecordSent. Every other callback either has an empty override here or
 * keeps the interface's empty default, so it is dropped.
 */
package tll.rtle.rtle.chatui;

import feature.assistant.module.api.launch.StartupListener;
import tll.rtle.rtle.rdRe.chat.ChatEventListener;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public final class ChatLauncher$ListenerAdapter implements ChatEventListener {
    /**
     * Fixed at construction and never checked for null, so a null listener fails only when the
     * first record is received or sent.
     */
    public final StartupListener listener;

    public ChatLauncher$ListenerAdapter(StartupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(int id) {}

    @Override
    public void onProgress(int progress) {}

    @Override
    public void onStatus(String status, int colorResId, String conversationId) {}

    @Override
    public void onRecordReceived(ChatRecord record) {
        listener.onRecordAdded(record);

    }

    @Override
    public void onRecordRemoved(ChatRecord record) {}

    @Override
    public void onRecordSent(ChatRecord record) {
        listener.onRecordSent(record);
    }

    @Override
    public void onRecordUpdated(ChatRecord record) {}

    @Override
    public void onError(int code, String msg) {}

    @Override
    public void onRecordStatus(ChatRecord record, String status) {}
}
