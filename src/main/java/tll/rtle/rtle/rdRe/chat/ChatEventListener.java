package tll.rtle.rtle.rdRe.chat;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public interface ChatEventListener {
    void onStart(int id);

    void onProgress(int progress);

    void onStatus(String status, int colorResId, String conversationId);

    void onRecordReceived(ChatRecord record);

    void onRecordRemoved(ChatRecord record);

    void onRecordSent(ChatRecord record);

    void onRecordUpdated(ChatRecord record);

    void onError(int code, String msg);

    void onRecordStatus(ChatRecord record, String status);
}
