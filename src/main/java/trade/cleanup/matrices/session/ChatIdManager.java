package trade.cleanup.matrices.session;

import java.util.UUID;

/**
 * Hands out the ids the chat's records are created with.
 */
public final class ChatIdManager {
    private static final ChatIdManager INSTANCE = new ChatIdManager();

    public static ChatIdManager getInstance() {
        return INSTANCE;
    }

    public String nextId() {
        return UUID.randomUUID().toString();
    }
}
