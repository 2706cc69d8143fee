/*
 * Groups int constants and two int arrays. The constants range from 0 to 6, and each of those is a
 * valid index into the seven-element poo array.
 */
package dR.tttldRrrp;

public final class rdRe_2 {
    public static final int dR = 2;
    public static final int renromex = 6;
    public static final int lannoTec = 0;
    public static final int ipRdpl = 1;
    public static final int lrptl = 0;
    public static final int rdRe = 1;
    public static final int tpir = 5;
    public static final int tr = 4;
    public static final int tttldRrrp = 3;
    public static final int[] rtle = {
            2130969043,
            2130969830,
    };
    public static final int[] poo = {
            16842931,
            2130969052,
            2130969053,
            2130969054,
            2130969099,
            2130969108,
            2130969109,
    };
}
