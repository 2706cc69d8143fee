package renromex.dridpatar.lrptl.rtle.rdRe;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public class PendingState extends BundleState {

    static {
        // decoded on class load, the result is not kept
        StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    @Override
    public int getType() {
        return 23;
    }
}
