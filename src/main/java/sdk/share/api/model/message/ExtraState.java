/*
 * A BundleState of type 1 that restores the base code, one extra string that it keeps, and four
 * more string keys that it reads and discards; it has no save method of its own.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public class ExtraState extends BundleState {

    public String extra;

    // Decoded once at class load; the result is not kept.
    static {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
    }

    /**
     * Leaves code at 0 and extra at null until restoreState is called.
     */
    public ExtraState() {
        // Default no-arg constructor
    }

    public ExtraState(Bundle bundle) {
        restoreState(bundle);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Calling super first fills code, so the base reads happen before this class's own.
        super.restoreState(bundle);
        this.extra = bundle.getString(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );

        // This read and the three after it return values that are dropped.
        bundle.getString(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );

        bundle.getString(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );

        bundle.getString(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );

        bundle.getString(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );
    }
}
