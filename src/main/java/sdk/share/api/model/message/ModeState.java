/*
 * A share target of kind 2 that wraps a child Packet with an int mode and a note; it saves but has
 * no restore of its own, and isValid may raise the child's CacheEntry limit before delegating to
 * the child's own check.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

import app.common.base.util.Logger.Logger;
import sdk.share.api.model.base.TargetState;
import tll.rtle.rtle.support.StringDecoder;

public class ModeState extends TargetState {
    public static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public int mode;
    public String note;
    public Packet child;

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // The child's keys are merged first, so mode, the child type and the note written
        // afterward win over any same-named keys from it.
        bundle.putAll(Packet.Helper.toBundle(child));
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), child.getType());
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), note);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public boolean isValid() {
        if (child == null) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        // Mode 2 allows larger cache entries.
        if (child.state.type() == 6 && mode == 2) {
            // The cast relies on CacheEntry.type() returning 6, and the raised limit of 26214400
            // bytes stays on that entry after this call.
            CacheEntry state = (CacheEntry) child.state;
            state.setMaxSize(25 * 1024 * 1024);
        }
        if (mode == 3 && note == null) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        if (mode == 3 && targetId == null) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        return child.isValid();
    }
}
