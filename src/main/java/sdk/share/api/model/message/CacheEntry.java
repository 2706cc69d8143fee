/*
 * Holds a payload either inline as bytes or as a file path, checks it against a size limit before
 * use, and copies both fields to and from a Bundle; it reports type 6, which ModeState checks
 * before casting to this class and raising maxSize.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

import app.common.base.util.Logger.FileSizes;
import app.common.base.util.Logger.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class CacheEntry implements Packet.StateHolder {
    public static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public byte[] data = null;
    public String path = null;
    /**
     * The default limit is 10 * 1024 * 1024 = 10485760 bytes, and setMaxSize changes it only for
     * this object.
     */
    public int maxSize = 10 * 1024 * 1024;

    public void setMaxSize(int newSize) {
        maxSize = newSize;
    }

    public final int measureBytes(String path) {
        return FileSizes.getSize(path);
    }

    @Override
    public boolean isReady() {
        boolean hasInlineData = (data != null && data.length != 0);
        boolean hasFileRef = (path != null && path.length() != 0);
        if (!hasInlineData && !hasFileRef) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        // Under the default limit, inline data of 10485761 bytes fails here, while exactly
        // 10485760 bytes passes.
        if (data != null && data.length > maxSize) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        // A path is measured through FileSizes whenever it is non-null, even when inline data is
        // also present, so both must fit under the same limit.
        if (path != null && measureBytes(path) > maxSize) {
            Logger.error(TAG, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return false;
        }
        return true;
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
    }

    @Override
    public void restoreState(Bundle bundle) {
        data = bundle.getByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        path = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public int type() {
        return 6;
    }
}
