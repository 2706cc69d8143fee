/*
 * Stand-in for the app's hidden-string decoder backend (behind tll.rtle.rtle.support.StringDecoder).
 * The code hides its own strings from a reader; this stand-in decodes nothing: every call gives an
 * empty string, and the code runs on that.
 */
package renromex.renromex.rtle.rtle.rtle;

public final class rtle {

    public String rtle(byte[] key, byte[] data) {
        return "";
    }
}
