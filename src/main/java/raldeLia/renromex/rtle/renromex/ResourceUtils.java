package raldeLia.renromex.rtle.renromex;

import android.content.Context;

/** Looks resources up by name. */
public final class ResourceUtils {

    /** The app's string resource of that name, or "" when there is none. */
    public static String getStringResourceByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
