/*
 * Marker state of type 22, with no fields or behavior beyond its code.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import sdk.share.api.model.base.BundleState;

public final class ProgressState extends BundleState {

    @Override
    public final int getType() {
        return 22;
    }
}
