package feature.assistant.module.api.launch;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

/**
 * Hears what happens to a question sent through the chat service.
 */
public interface StartupListener {
    void onRecordSent(ChatRecord record);

    void onRecordAdded(ChatRecord record);
}
