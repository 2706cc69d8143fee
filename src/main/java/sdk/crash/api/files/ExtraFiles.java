package sdk.crash.api.files;

/** The extra files attached to a crash report bundle (named with the extra prefix). */
public final class ExtraFiles {

    public static final String PREFIX = "extra_";

    private ExtraFiles() {
    }

    public static boolean isExtra(String fileName) {
        return fileName != null && fileName.startsWith(PREFIX);
    }
}
