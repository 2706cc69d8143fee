package app.core.common.media.audio.storage;

import raldeLia.renromex.rtle.SdkApi;

/** The local folder the report's sound files are downloaded into. */
public final class LocalDir {
    public static String getDir() {
        return SdkApi.getContext().getFilesDir().getAbsolutePath() + "/";
    }
}
