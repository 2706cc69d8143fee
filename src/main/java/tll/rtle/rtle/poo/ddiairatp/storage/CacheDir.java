package tll.rtle.rtle.poo.ddiairatp.storage;

/** The address the report's sound files are downloaded from (the code hides it; none is known here). */
public final class CacheDir {
    public static String sourceRoot = "";

    public static String getSourceRoot() {
        return sourceRoot;
    }
}
