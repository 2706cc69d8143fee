/*
 * Clears View references held in private fields of the InputMethodManager when those views belong
 * to the given Context, so the manager stops keeping them reachable. The manager comes from
 * getSystemService, and three field names are tried in turn by reflection.
 */
package sdk.weather.lib.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import tll.rtle.rtle.support.StringDecoder;

/**
 * hack软键盘
 */
public class InputMethodUtil {

    public static void fixInputMethodLeak(Context ctx) {
        if (ctx == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (imm == null) {
            return;
        }
        String[] filterFieldNames = { StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})};
        for (int i = 0; i < 3; i++) {
            String filterFieldName = filterFieldNames[i];
            try {
                Field f = imm.getClass().getDeclaredField(filterFieldName);
                // setAccessible lets reflection read and write the non-public field.
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Only a view whose own Context is the same object as ctx is nulled out.
                    // Meeting a view from another Context stops the loop, so any later field names
                    // are not checked.
                    if (v_get.getContext() == ctx) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
