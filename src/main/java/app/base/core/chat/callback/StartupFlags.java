package app.base.core.chat.callback;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import feature.assistant.module.api.launch.StartupListener;
import trade.cleanup.matrices.base.bean.chat.ChatRecord;

/**
 * The chat service registered at start: sends a question, and makes the chat screen's fragment.
 */
public interface StartupFlags {
    void sendMessage(Context context, String message, StartupListener listener);

    Fragment createChatFragment(List<ChatRecord> history, int itemColor, int sendIcon);
}
