/*
 * Implements StartupFlags as a singleton. sendMessage wraps a non-empty message in a one-element
 * JSON array and a ChatRecord, then hands both to a new ChatController. That controller's events
 * reach the caller's StartupListener through ChatLauncher$ListenerAdapter. createChatFragment only
 * delegates to ChatFragment's factory.
 */
package tll.rtle.rtle.chatui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.base.core.chat.callback.StartupFlags;
import feature.assistant.module.api.launch.StartupListener;
import app.sdk.core.chatui.chat.ChatController;
import tll.rtle.rtle.support.StringDecoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public final class ChatLauncher implements StartupFlags {
    public static final ChatLauncher INSTANCE = new ChatLauncher();

    @Override
    public void sendMessage(Context context, String message, StartupListener listener) {
        try {
            // An empty message sends nothing. A null message throws at length(), and the catch
            // below rethrows that exception unchanged.
            boolean hasText = true;
            if (message.length() <= 0) hasText = false;
            if (hasText) {
                JSONArray payload = new JSONArray();
                JSONObject item = new JSONObject();
                item.put(StringDecoder.decode(new byte[] {}, new byte[] {}), message);
                item.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                payload.put(item);
                ChatRecord record = new ChatRecord(message, 1);
                // A fresh controller and listener adapter are created on each call, and this class
                // keeps no reference to either.
                ChatController session = new ChatController(context, createListener(listener));
                session.appendRecord(payload, record);
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates as is. The throw keyword only
            // satisfies the compiler, since sneakyThrow itself never returns.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Fragment createChatFragment(
List<ChatRecord> history, int fragmentTitle, int icon) {
        return ChatFragment.Companion.newInstance(history, fragmentTitle, icon);
    }

    public final ChatLauncher$ListenerAdapter createListener(StartupListener listener) {
        return new ChatLauncher$ListenerAdapter(listener);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
