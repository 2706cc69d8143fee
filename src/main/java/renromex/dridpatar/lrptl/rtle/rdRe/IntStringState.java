/*
 * State of type 14 restored from a Bundle when it is built. Its restoreKeys runs the base restore
 * before looking up one string entry of its own.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public class IntStringState extends BundleState {

    @Override
    public int getType() {
        return 14;
    }

    public IntStringState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);
        bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }
}
