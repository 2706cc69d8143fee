package app.client.core.message.base;

import android.os.Bundle;

/**
 * Base of a message content state that saves itself to a Bundle under its kind and can check itself.
 */
public abstract class PersistentState {
    public static final String KEY_KIND = "_state_kind";

    public void saveState(Bundle bundle) {
        bundle.putInt(KEY_KIND, getKind());
    }

    public abstract int getKind();

    public abstract boolean validate();
}
