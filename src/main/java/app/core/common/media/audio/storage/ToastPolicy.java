package app.core.common.media.audio.storage;

/** Whether the report's "nothing to play" hint is kept quiet. */
public final class ToastPolicy {
    public static boolean suppressed;

    public static boolean isToastSuppressed() {
        return suppressed;
    }
}
