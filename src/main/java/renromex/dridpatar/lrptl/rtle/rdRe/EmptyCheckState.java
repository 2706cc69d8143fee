/*
 * State of type 16 that checks one string entry while restoring from a Bundle, and logs at info
 * level when that entry is missing or empty.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;
import app.common.base.util.Logger.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class EmptyCheckState extends BundleState {

    @Override
    public int getType() {
        return 16;
    }

    public EmptyCheckState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);

        String data = bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // A null value (absent key) or a zero-length value falls through to the log, while any
        // non-empty value returns quietly.
        if (data != null && data.length() > 0) {
            return;
        }

        Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }
}
