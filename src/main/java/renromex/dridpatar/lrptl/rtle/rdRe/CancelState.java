/*
 * Marker state of type 21, with no fields or restore logic of its own.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import sdk.share.api.model.base.BundleState;

public final class CancelState extends BundleState {

    @Override
    public final int getType() {
        return 21;
    }
}
