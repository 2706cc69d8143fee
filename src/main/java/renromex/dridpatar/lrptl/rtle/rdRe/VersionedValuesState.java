/*
 * Non-final target state of kind 25 pairing an int version with a string-to-string map. saveState
 * writes both into a Bundle after the base state.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import java.util.HashMap;

import sdk.share.api.model.base.TargetState;
import tll.rtle.rtle.support.StringDecoder;

public class VersionedValuesState extends TargetState {

    public int version;
    public HashMap<String, String> values;

    /**
     * 将状态保存到bundle中
     */
    @Override
    public void saveState(final Bundle bundle) {
        super.saveState(bundle);

        // HashMap is Serializable, so the whole map is stored as a single entry through
        // putSerializable.
        bundle.putSerializable(StringDecoder.decode(new byte[] {}, new byte[] {}), values);

        bundle.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), version);
    }

    /**
     * 返回状态类型的整型值
     */
    @Override
    public int getKind() {
        return 25;
    }

    /**
     * 检验状态是否合法
     */
    @Override
    public boolean isValid() {
        // Accepts every instance, including one whose values map is null.
        return true;
    }
}
