/*
 * Holds thirty-seven distinct fixed integer constants, `ID_1` to `ID_37`, and no behavior. As
 * compile-time constants they are copied into every class that reads them, so changing one means
 * recompiling those classes.
 */
package uikit.support.base;

public final class Log2 {
    /**
     * Names follow declaration order, not value order. `ID_16` (2130968579) is smaller than
     * `ID_1`, the smallest value sits at `ID_28` and the largest at `ID_30`.
     */
    public static final int ID_1 = 2130969408;

    public static final int ID_2 = 2130969409;

    public static final int ID_3 = 2130969563;

    public static final int ID_4 = 2130969570;

    public static final int ID_5 = 2130969369;

    public static final int ID_6 = 2130969598;

    public static final int ID_7 = 2130969580;

    public static final int ID_8 = 2130969302;

    public static final int ID_9 = 2130969386;

    public static final int ID_10 = 2130969555;

    public static final int ID_11 = 2130969339;

    public static final int ID_12 = 2130969275;

    /**
     * `ID_12` and `ID_13` hold consecutive values, as do `ID_14`, `ID_15` and `ID_17`.
     */
    public static final int ID_13 = 2130969276;

    public static final int ID_14 = 2130969595;

    public static final int ID_15 = 2130969596;

    public static final int ID_16 = 2130968579;

    public static final int ID_17 = 2130969597;

    public static final int ID_18 = 2130969342;

    public static final int ID_19 = 2130969568;

    public static final int ID_20 = 2130969578;

    public static final int ID_21 = 2130969382;

    public static final int ID_22 = 2130968591;

    public static final int ID_23 = 2130969579;

    public static final int ID_24 = 2130969513;

    public static final int ID_25 = 2130969538;

    public static final int ID_26 = 2130968583;

    public static final int ID_27 = 2130969371;

    public static final int ID_28 = 2130968576;

    public static final int ID_29 = 2130969582;

    public static final int ID_30 = 2130969658;

    public static final int ID_31 = 2130969569;

    public static final int ID_32 = 2130969370;

    public static final int ID_33 = 2130969581;

    public static final int ID_34 = 2130969314;

    public static final int ID_35 = 2130969312;

    public static final int ID_36 = 2130969600;

    public static final int ID_37 = 2130969310;
}
