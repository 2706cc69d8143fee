/*
 * Final state of type 19 restored from a Bundle when it is built. restoreKeys lets the base class
 * restore first, then looks up one string entry.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public final class ReadingState extends BundleState {

    @Override
    public final int getType() {
        return 19;
    }

    public ReadingState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public final void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);
        bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }
}
