/*
 * Declares one int constant, RAW_1, which javac inlines into every class that uses it.
 */
package renromex.al.rtle.rtle;

public final class RawIds {

    /** raw: 2131623936 */
    public final static int RAW_1=2131623936;

}
