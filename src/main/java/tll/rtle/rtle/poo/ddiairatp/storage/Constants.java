package tll.rtle.rtle.poo.ddiairatp.storage;

/** Names the report's sound files start with, and the voice used when no voice is configured. */
public final class Constants {
    public static String nameSuffix = "";
    public static String fallbackName = "";

    public static String getNameSuffix() {
        return nameSuffix;
    }

    public static String getFallbackName() {
        return fallbackName;
    }
}
