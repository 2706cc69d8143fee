/*
 * State of type 17 built from a Bundle. Its restoreKeys only delegates to the base class, so it
 * restores nothing of its own.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;

public class IdleState extends BundleState {

    @Override
    public int getType() {
        return 17;
    }

    public IdleState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);
    }
}
