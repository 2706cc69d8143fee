/*
 * Wraps a child Packet with a label and detail; construction restores everything from one Bundle,
 * and validity depends only on the child being present and valid.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

import sdk.share.api.model.base.TargetState;
import tll.rtle.rtle.support.StringDecoder;

public class CompressorFactory extends TargetState {
    public String label;
    public String detail;
    public Packet child;

    public CompressorFactory(Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public void restoreKeys(Bundle bundle) {
        super.restoreKeys(bundle);
        label = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        detail = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        child = Packet.Helper.fromBundle(bundle);
    }

    @Override
    public void saveState(Bundle bundle) {
        // The inherited keys go into the child's bundle, and putAll runs last, so any key that the
        // child bundle shares with label or detail overwrites it.
        Bundle childBundle = Packet.Helper.toBundle(child);
        super.saveState(childBundle);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
        bundle.putAll(childBundle);
    }

    @Override
    public int getKind() {
        return 4;
    }

    @Override
    public boolean isValid() {
        return (child != null) && child.isValid();
    }
}
