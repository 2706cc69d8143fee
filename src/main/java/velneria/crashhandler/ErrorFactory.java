package velneria.crashhandler;

import android.content.Context;

import java.io.File;

/** Makes the bundle a crash report is gathered in: a new folder of its own under the cache folder. */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static CacheBundle create(Context context, Throwable cause) {
        File dir = CacheDirs.createSessionDir(context);
        return new CacheBundle(dir, new File(dir.getPath() + ".bundle"), cause);
    }
}
