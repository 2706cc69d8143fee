/*
 * Looks up a dimension resource by name, type and package through getIdentifier and returns its
 * size in whole pixels.
 */
package sdk.weather.lib.core.util;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Dimen资源工具类
 */
public class DimenUtil {

    public static int getDimensionPixelSize(Context ctx) {
        int resId = ctx.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getIdentifier returns 0 when no matching resource exists, so the method then returns 0
        // pixels instead of throwing.
        if (resId > 0) {
            return ctx.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}
