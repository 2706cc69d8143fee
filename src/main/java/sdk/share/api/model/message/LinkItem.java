/*
 * A share target of kind 6 carrying a name, URL, summary and subtitle, restored in its constructor
 * and saved after the inherited keys; isValid bounds only the name and URL lengths, so a summary
 * or subtitle of any length passes.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

import app.common.base.util.Logger.Logger;
import sdk.share.api.model.base.TargetState;
import tll.rtle.rtle.support.StringDecoder;

public class LinkItem extends TargetState {

    public String name;
    public String url;
    public String summary;
    public String subtitle;

    public static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public LinkItem(Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public void restoreKeys(Bundle bundle) {
        // The inherited keys are read first, and any missing key leaves its field null.
        super.restoreKeys(bundle);
        name = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        url = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        summary = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        subtitle = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void saveState(Bundle bundle) {
        // The superclass writes kind 6, identifier and targetId before these four strings.
        super.saveState(bundle);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), summary);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), subtitle);
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public boolean isValid() {
        // The limits count UTF-16 units through String.length(), so 2048 passes and 2049 fails,
        // and a null name or url is accepted.
        if (name != null && name.length() > 2048) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        if (url != null && url.length() > 2048) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        // Returning true here does not consult the inherited identifier or targetId.
        return true;
    }
}
