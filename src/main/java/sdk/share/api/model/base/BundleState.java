package sdk.share.api.model.base;

import android.os.Bundle;

import tll.rtle.rtle.support.StringDecoder;

public abstract class BundleState {

    public int code;

    public abstract int getType();

    public void restoreState(Bundle bundle) {
        code = bundle.getInt(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // The remaining keys are read but their values are not kept.
        bundle.getString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        bundle.getString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        bundle.getString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    /** The same restore under the name the response states of renromex.dridpatar.lrptl call. */
    public void restoreKeys(Bundle bundle) {
        restoreState(bundle);
    }
}
