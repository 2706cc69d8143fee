/*
 * Stand-in for the app's second hidden-string decoder (used by the order page and other screens).
 * The code hides its own strings from a reader; this stand-in decodes nothing: every call gives an
 * empty string, and the code runs on that.
 */
package tll.rtle.rtle.rtle;

public final class lrptl {
    private lrptl() {
    }

    public static String rtle(byte[] key, byte[] data) {
        return "";
    }
}
