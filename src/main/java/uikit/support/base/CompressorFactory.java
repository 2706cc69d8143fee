/*
 * Holds fourteen distinct fixed integer constants and no behavior. As compile-time constants they
 * are inlined into code that uses them, so changing one means recompiling that code.
 */
package uikit.support.base;

public final class CompressorFactory {

    /**
     * Numbering follows declaration order, not value order.
     */
    public static final int ID_1 = 2131296842;

    public static final int ID_2 = 2131296831;

    public static final int ID_3 = 2131296838;

    public static final int ID_4 = 2131296826;

    public static final int ID_5 = 2131296828;

    public static final int ID_6 = 2131296532;

    public static final int ID_7 = 2131296840;

    public static final int ID_8 = 2131296534;

    public static final int ID_9 = 2131296533;

    public static final int ID_10 = 2131296531;

    public static final int ID_11 = 2131296844;

    public static final int ID_12 = 2131296837;

    public static final int ID_13 = 2131296836;

    public static final int ID_14 = 2131296832;
}
