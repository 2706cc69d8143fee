/*
 * Base for share targets stored in a Bundle: restoreKeys reads identifier and targetId, and
 * saveState writes the subclass's getKind() value followed by those two strings, so subclasses
 * call super before handling their own keys.
 */
package sdk.share.api.model.base;

import android.os.Bundle;

import app.common.base.util.Logger.BundleUtils;
import tll.rtle.rtle.support.StringDecoder;

public abstract class TargetState {
    public String identifier;
    public String targetId;

    public void restoreKeys(Bundle bundle) {
        this.identifier = BundleUtils.getString(bundle,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.targetId = BundleUtils.getString(bundle,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The kind is written here, but restoreKeys never reads it back.
     */
    public void saveState(Bundle bundle) {
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                getKind());
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.identifier);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.targetId);
    }

    public abstract boolean isValid();
    public abstract int getKind();
}
