/*
 * State of type 25 with two constructors. The Bundle constructor restores through restoreKeys
 * (base keys first, then a string entry and an int entry), while the no-argument constructor skips
 * restoring entirely.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public class PairState extends BundleState {

    @Override
    public int getType() {
        return 25;
    }

    public PairState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    public PairState() {

    }

    @Override
    public void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);

        bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));

        bundle.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}), 0);
    }
}
