/*
 * Target state of kind 21 holding user-entered text. saveState stores the text in a Bundle after
 * the base state, and isValid rejects empty or over-long text.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import sdk.share.api.model.base.TargetState;
import app.common.base.util.Logger.FileSizes;
import app.common.base.util.Logger.Logger;
import tll.rtle.rtle.support.StringDecoder;

public final class TextLimitBackupState extends TargetState {

    public static final String KEY_TEXT_BACKUP = StringDecoder.decode(new byte[] {}, new byte[] {});
    public String text;// 输入的内容

    @Override
    public final void saveState(final Bundle bundle) {
        super.saveState(bundle);

        bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), text);
    }

    @Override
    public final int getKind() {
        return 21;
    }

    @Override
    public final boolean isValid() {
        if (FileSizes.isEmpty(text)) {
            Logger.info(KEY_TEXT_BACKUP, StringDecoder.decode(new byte[] {}, new byte[] {}));
            return false;
        }

        // The cap of 10240 characters is inclusive: 10240 passes and 10241 fails with an error
        // log. Empty text was already rejected above at info level.
        if (text.length() > 10240) {
            Logger.error(KEY_TEXT_BACKUP, StringDecoder.decode(new byte[] {}, new byte[] {}));
            return false;
        }

        return true;
    }
}
