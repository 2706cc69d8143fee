/*
 * Holds fixed small integer constants and ten integer arrays, with no methods. The scalar ints are
 * compile-time constants and are inlined into the code that uses them. The arrays are built when
 * the class initializes and are read through the field each time. Every array lists its entries in
 * ascending numeric order.
 */
package uikit.support.base;

public final class ReportUploader {

    /**
     * The 113 scalar names carry only 34 distinct values; every number from 0 to 33 appears at
     * least once. Equal values cannot be told apart at run time: `ATTR_3`, `ATTR_8` and eight
     * others all equal 1.
     */
    public static final int ATTR_1 = 7;

    public static final int ATTR_2 = 16;

    public static final int ATTR_3 = 1;

    public static final int ATTR_4 = 8;

    public static final int ATTR_5 = 0;

    public static final int ATTR_6 = 15;

    public static final int ATTR_7 = 9;

    public static final int ATTR_8 = 1;

    public static final int ATTR_9 = 13;

    public static final int ATTR_10 = 16;

    public static final int ATTR_11 = 21;

    public static final int ATTR_12 = 6;

    public static final int ATTR_13 = 3;

    public static final int ATTR_14 = 17;

    public static final int ATTR_15 = 6;

    public static final int ATTR_16 = 6;

    public static final int ATTR_17 = 3;

    public static final int ATTR_18 = 0;

    public static final int ATTR_19 = 5;

    public static final int ATTR_20 = 10;

    public static final int ATTR_21 = 4;

    public static final int ATTR_22 = 25;

    public static final int ATTR_23 = 14;

    public static final int ATTR_24 = 14;

    public static final int ATTR_25 = 19;

    public static final int ATTR_26 = 1;

    public static final int ATTR_27 = 2;

    public static final int ATTR_28 = 1;

    public static final int ATTR_29 = 11;

    public static final int ATTR_30 = 30;

    /**
     * `ATTR_31` holds the largest scalar, 33.
     */
    public static final int ATTR_31 = 33;

    public static final int ATTR_32 = 13;

    public static final int ATTR_33 = 7;

    public static final int ATTR_34 = 12;

    public static final int ATTR_35 = 9;

    public static final int ATTR_36 = 9;

    public static final int ATTR_37 = 3;

    public static final int ATTR_38 = 1;

    public static final int ATTR_39 = 0;

    public static final int ATTR_40 = 8;

    public static final int ATTR_41 = 2;

    public static final int ATTR_42 = 5;

    public static final int ATTR_43 = 0;

    public static final int ATTR_44 = 10;

    public static final int ATTR_45 = 1;

    public static final int ATTR_46 = 12;

    public static final int ATTR_47 = 1;

    public static final int ATTR_48 = 8;

    public static final int ATTR_49 = 22;

    public static final int ATTR_50 = 7;

    public static final int ATTR_51 = 7;

    public static final int ATTR_52 = 23;

    public static final int ATTR_53 = 7;

    public static final int ATTR_54 = 4;

    public static final int ATTR_55 = 1;

    public static final int ATTR_56 = 0;

    public static final int ATTR_57 = 4;

    public static final int ATTR_58 = 2;

    public static final int ATTR_59 = 0;

    public static final int ATTR_60 = 31;

    public static final int ATTR_61 = 24;

    public static final int ATTR_62 = 1;

    public static final int ATTR_63 = 5;

    public static final int ATTR_64 = 11;

    public static final int ATTR_65 = 2;

    public static final int ATTR_66 = 14;

    public static final int ATTR_67 = 16;

    public static final int ATTR_68 = 4;

    public static final int ATTR_69 = 5;

    public static final int ATTR_70 = 17;

    public static final int ATTR_71 = 6;

    public static final int ATTR_72 = 3;

    public static final int ATTR_73 = 7;

    public static final int ATTR_74 = 3;

    public static final int ATTR_75 = 6;

    public static final int ATTR_76 = 13;

    public static final int ATTR_77 = 28;

    public static final int ATTR_78 = 8;

    public static final int ATTR_79 = 15;

    public static final int ATTR_80 = 4;

    public static final int ATTR_81 = 18;

    public static final int ATTR_82 = 10;

    public static final int ATTR_83 = 11;

    public static final int ATTR_84 = 19;

    public static final int ATTR_85 = 1;

    public static final int ATTR_86 = 32;

    public static final int ATTR_87 = 9;

    public static final int ATTR_88 = 10;

    public static final int ATTR_89 = 2;

    public static final int ATTR_90 = 0;

    public static final int ATTR_91 = 5;

    public static final int ATTR_92 = 6;

    public static final int ATTR_93 = 8;

    public static final int ATTR_94 = 5;

    public static final int ATTR_95 = 12;

    public static final int ATTR_96 = 18;

    public static final int ATTR_97 = 3;

    public static final int ATTR_98 = 0;

    public static final int ATTR_99 = 21;

    public static final int ATTR_100 = 2;

    public static final int ATTR_101 = 27;

    public static final int ATTR_102 = 0;

    public static final int ATTR_103 = 29;

    public static final int ATTR_104 = 15;

    public static final int ATTR_105 = 4;

    public static final int ATTR_106 = 20;

    public static final int ATTR_107 = 0;

    public static final int ATTR_108 = 20;

    public static final int ATTR_109 = 11;

    public static final int ATTR_110 = 2;

    public static final int ATTR_111 = 26;

    public static final int ATTR_112 = 3;

    public static final int ATTR_113 = 8;

    /**
     * `final` fixes only the array reference; elements can still be assigned, and any such write
     * is seen by every reader of the shared static field.
     */
    public static final int[] ARRAY_1 = {
            2130969416, 2130969417
    };

    /**
     * Four entries, ascending.
     */
    public static final int[] ARRAY_2 = {
            2130969315, 2130969355, 2130969497, 2130969652
    };

    /**
     * 34 entries in ascending order, the first four far smaller than the rest. Inserting or
     * removing one shifts the index of every entry after it.
     */
    public static final int[] ARRAY_3 = {16843039,
            16843040, 16843071, 16843072,
            2130969281, 2130969282, 2130969285, 2130969286,
            2130969287, 2130969288, 2130969410, 2130969420,
            2130969421, 2130969422, 2130969423, 2130969440,
            2130969441, 2130969442, 2130969443, 2130969444,
            2130969445, 2130969471, 2130969479, 2130969480,
            2130969481, 2130969482, 2130969494, 2130969495,
            2130969496, 2130969654, 2130969655, 2130969656,
            2130969657, 2130969678
    };

    /**
     * Two entries, the smaller first.
     */
    public static final int[] ARRAY_4 = {16843173,
            2130969430
    };

    /**
     * Two consecutive values that follow directly on the last value of `ARRAY_1`.
     */
    public static final int[] ARRAY_5 = {2130969418, 2130969419
    };

    /**
     * Nine entries; the first two also open `ARRAY_7`.
     */
    public static final int[] ARRAY_6 = {16842901,
            16842904, 2130969280, 2130969433,
            2130969455, 2130969622, 2130969623, 2130969677,
            2130969679
    };

    /**
     * Twelve entries; the fourth equals the first entry of `ARRAY_3`, and the third equals the
     * first of `ARRAY_10`.
     */
    public static final int[] ARRAY_7 = {16842901,
            16842904, 16842923, 16843039,
            16843087, 16843091, 16843101, 16843287,
            2130969435, 2130969436, 2130969437, 2130969620
    };

    /**
     * Nine entries. 2130969281, 2130969282 and 2130969471 also appear in `ARRAY_3`, so one value
     * can sit at different indexes in different arrays (2130969281 is index 1 here but index 4
     * there).
     */
    public static final int[] ARRAY_8 = {2130969279, 2130969281,
            2130969282, 2130969411, 2130969471, 2130969472,
            2130969473, 2130969474, 2130969475
    };

    /**
     * 22 entries in two unbroken runs: 2130969498 to 2130969511 (14 values), then 2130969601 to
     * 2130969608 (8 values).
     */
    public static final int[] ARRAY_9 = {2130969498, 2130969499,
            2130969500, 2130969501, 2130969502, 2130969503,
            2130969504, 2130969505, 2130969506, 2130969507,
            2130969508, 2130969509, 2130969510, 2130969511,
            2130969601, 2130969602, 2130969603, 2130969604,
            2130969605, 2130969606, 2130969607, 2130969608
    };

    /**
     * 18 entries: one small value, then the unbroken run from 2130969659 to 2130969675.
     */
    public static final int[] ARRAY_10 = {16842923,
            2130969659, 2130969660, 2130969661,
            2130969662, 2130969663, 2130969664, 2130969665,
            2130969666, 2130969667, 2130969668, 2130969669,
            2130969670, 2130969671, 2130969672, 2130969673,
            2130969674, 2130969675
    };
}
