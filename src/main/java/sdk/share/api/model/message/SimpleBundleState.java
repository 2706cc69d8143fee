/*
 * A BundleState of type 2 whose constructor runs only the base restore, so only code is kept from
 * the Bundle.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;

public class SimpleBundleState extends BundleState {

    public SimpleBundleState(Bundle bundle) {
        restoreState(bundle);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
    }
}
