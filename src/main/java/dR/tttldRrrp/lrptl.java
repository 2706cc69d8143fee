/*
 * Holds a single int constant, fixed at compile time.
 */
package dR.tttldRrrp;

public final class lrptl {
    public static final int rtle = 2131755808;
}
