/*
 * Bundle-backed state of type 26 that is built straight from a Bundle. The constructor runs
 * restoreKeys, which restores the base class keys before this class's own lookups.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public final class ArticleBundleState extends BundleState {

    /**
     * 状态对应的类型
     */
    @Override
    public final int getType() {
        return 26;
    }

    /**
     * 状态初始化
     */
    public ArticleBundleState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    /**
     * 恢复状态中的键值
     */
    @Override
    public final void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);

        bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));

        bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }
}
