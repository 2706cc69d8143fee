package deviceid.security.sdk.core.provider;

import android.content.Context;

import deviceid.security.sdk.core.log.Logger;
import deviceid.security.sdk.core.lookup.IdResolver;
import deviceid.security.sdk.core.reader.SdkReader;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 使用SDK 来提供  id
 */
public class SdkIdProvider implements IdResolver {
    public boolean mInitialized = false;

    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        //没有初始化需要先初始化
        if (!mInitialized) {
            SdkReader.init(context);
            mInitialized = true;
        }

        //判断服务是否已经连接
        boolean isReady = SdkReader.isReady();
        Object[] args = {};
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), args);
        if (!isReady) {
            return null;
        }

        return SdkReader.readString(context);
    }
}
