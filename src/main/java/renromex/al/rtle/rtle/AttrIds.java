/*
 * Declares a fixed table of public static final data: 273 int fields, ATTR_1 to ATTR_273, whose
 * values all lie between 0 and 61, and 29 int arrays whose entries are large ids. No code runs
 * here beyond static field setup, and no field refers to another, so the order of use does not
 * matter. Each ATTR_ field is set from an int literal, which makes it a constant variable: javac
 * copies its number into every class that reads it, so a changed value reaches those classes only
 * after they are recompiled. The arrays are different: they are built once when the class
 * initialises, and callers read them through the field at run time.
 */
package renromex.al.rtle.rtle;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every member is static.
 */
public final class AttrIds {

    /**
     * Because the value is a compile-time constant, a caller's bytecode holds the number 9 itself
     * rather than a read of this field.
     */
    public final static int ATTR_1=9;

    public final static int ATTR_2=36;

    public final static int ATTR_3=7;

    public final static int ATTR_4=4;

    public final static int ATTR_5=14;

    /**
     * This field equals ATTR_4 (both are 4), so code cannot tell the two apart by value. A single
     * switch also cannot list both as case labels, because javac rejects duplicate case constants.
     * The same holds for the many other repeated ATTR_ values.
     */
    public final static int ATTR_6=4;

    /**
     * The value 1 is shared with ATTR_14 and ATTR_16, which are declared just below.
     */
    public final static int ATTR_7=1;

    public final static int ATTR_8=13;

    public final static int ATTR_9=3;

    public final static int ATTR_10=25;

    public final static int ATTR_11=15;

    public final static int ATTR_12=19;

    public final static int ATTR_13=5;

    public final static int ATTR_14=1;

    public final static int ATTR_15=13;

    public final static int ATTR_16=1;

    public final static int ATTR_17=2;

    /**
     * At 61 this is the largest ATTR_ value. Since every ATTR_ field lies between 0 and 61, each
     * one fits in a byte without loss.
     */
    public final static int ATTR_18=61;

    public final static int ATTR_19=25;

    public final static int ATTR_20=4;

    public final static int ATTR_21=6;

    public final static int ATTR_22=11;

    /**
     * This is the first of many zero values; others include ATTR_33, ATTR_35 and ATTR_47. A zero
     * on its own therefore does not identify which ATTR_ field it came from.
     */
    public final static int ATTR_23=0;

    public final static int ATTR_24=4;

    public final static int ATTR_25=19;

    public final static int ATTR_26=12;

    public final static int ATTR_27=4;

    public final static int ATTR_28=6;

    public final static int ATTR_29=6;

    public final static int ATTR_30=31;

    public final static int ATTR_31=20;

    public final static int ATTR_32=34;

    public final static int ATTR_33=0;

    public final static int ATTR_34=3;

    public final static int ATTR_35=0;

    public final static int ATTR_36=3;

    public final static int ATTR_37=2;

    public final static int ATTR_38=10;

    public final static int ATTR_39=4;

    public final static int ATTR_40=15;

    public final static int ATTR_41=33;

    public final static int ATTR_42=10;

    public final static int ATTR_43=8;

    public final static int ATTR_44=10;

    public final static int ATTR_45=2;

    public final static int ATTR_46=2;

    public final static int ATTR_47=0;

    public final static int ATTR_48=17;

    public final static int ATTR_49=14;

    public final static int ATTR_50=2;

    public final static int ATTR_51=42;

    public final static int ATTR_52=0;

    public final static int ATTR_53=39;

    public final static int ATTR_54=46;

    public final static int ATTR_55=1;

    public final static int ATTR_56=7;

    public final static int ATTR_57=3;

    public final static int ATTR_58=17;

    public final static int ATTR_59=54;

    public final static int ATTR_60=8;

    public final static int ATTR_61=12;

    public final static int ATTR_62=3;

    public final static int ATTR_63=38;

    public final static int ATTR_64=5;

    public final static int ATTR_65=27;

    public final static int ATTR_66=38;

    public final static int ATTR_67=5;

    public final static int ATTR_68=1;

    public final static int ATTR_69=0;

    public final static int ATTR_70=8;

    public final static int ATTR_71=18;

    public final static int ATTR_72=13;

    public final static int ATTR_73=11;

    /**
     * At 60 this ranks second after ATTR_18. The four largest ATTR_ values, 61, 60, 59 and 58,
     * belong to ATTR_18, ATTR_74, ATTR_112 and ATTR_173.
     */
    public final static int ATTR_74=60;

    public final static int ATTR_75=3;

    public final static int ATTR_76=7;

    public final static int ATTR_77=1;

    public final static int ATTR_78=2;

    public final static int ATTR_79=8;

    public final static int ATTR_80=0;

    public final static int ATTR_81=2;

    public final static int ATTR_82=21;

    public final static int ATTR_83=12;

    public final static int ATTR_84=35;

    public final static int ATTR_85=9;

    public final static int ATTR_86=55;

    public final static int ATTR_87=15;

    public final static int ATTR_88=16;

    public final static int ATTR_89=1;

    public final static int ATTR_90=37;

    public final static int ATTR_91=13;

    public final static int ATTR_92=5;

    public final static int ATTR_93=6;

    public final static int ATTR_94=1;

    public final static int ATTR_95=9;

    public final static int ATTR_96=1;

    public final static int ATTR_97=49;

    public final static int ATTR_98=0;

    public final static int ATTR_99=1;

    public final static int ATTR_100=0;

    public final static int ATTR_101=34;

    public final static int ATTR_102=7;

    public final static int ATTR_103=1;

    public final static int ATTR_104=0;

    public final static int ATTR_105=16;

    public final static int ATTR_106=3;

    public final static int ATTR_107=5;

    public final static int ATTR_108=18;

    public final static int ATTR_109=5;

    public final static int ATTR_110=1;

    public final static int ATTR_111=3;

    public final static int ATTR_112=59;

    public final static int ATTR_113=45;

    public final static int ATTR_114=5;

    public final static int ATTR_115=36;

    public final static int ATTR_116=0;

    public final static int ATTR_117=11;

    public final static int ATTR_118=12;

    public final static int ATTR_119=4;

    public final static int ATTR_120=8;

    public final static int ATTR_121=6;

    public final static int ATTR_122=32;

    public final static int ATTR_123=0;

    public final static int ATTR_124=44;

    public final static int ATTR_125=6;

    public final static int ATTR_126=7;

    public final static int ATTR_127=10;

    public final static int ATTR_128=23;

    public final static int ATTR_129=39;

    public final static int ATTR_130=17;

    public final static int ATTR_131=5;

    public final static int ATTR_132=6;

    public final static int ATTR_133=26;

    public final static int ATTR_134=2;

    public final static int ATTR_135=14;

    /**
     * ATTR_136 and ATTR_137 are adjacent fields that are both 0.
     */
    public final static int ATTR_136=0;

    public final static int ATTR_137=0;

    public final static int ATTR_138=48;

    public final static int ATTR_139=2;

    public final static int ATTR_140=11;

    public final static int ATTR_141=19;

    public final static int ATTR_142=20;

    public final static int ATTR_143=33;

    public final static int ATTR_144=4;

    public final static int ATTR_145=0;

    public final static int ATTR_146=40;

    public final static int ATTR_147=30;

    public final static int ATTR_148=8;

    public final static int ATTR_149=2;

    public final static int ATTR_150=0;

    public final static int ATTR_151=15;

    public final static int ATTR_152=7;

    public final static int ATTR_153=6;

    public final static int ATTR_154=51;

    public final static int ATTR_155=21;

    public final static int ATTR_156=1;

    public final static int ATTR_157=9;

    public final static int ATTR_158=1;

    public final static int ATTR_159=2;

    public final static int ATTR_160=5;

    public final static int ATTR_161=16;

    public final static int ATTR_162=5;

    public final static int ATTR_163=20;

    public final static int ATTR_164=30;

    public final static int ATTR_165=31;

    public final static int ATTR_166=6;

    public final static int ATTR_167=2;

    public final static int ATTR_168=5;

    public final static int ATTR_169=8;

    public final static int ATTR_170=1;

    public final static int ATTR_171=9;

    public final static int ATTR_172=0;

    public final static int ATTR_173=58;

    public final static int ATTR_174=32;

    public final static int ATTR_175=0;

    public final static int ATTR_176=56;

    public final static int ATTR_177=43;

    public final static int ATTR_178=1;

    public final static int ATTR_179=6;

    public final static int ATTR_180=29;

    public final static int ATTR_181=11;

    public final static int ATTR_182=29;

    public final static int ATTR_183=41;

    public final static int ATTR_184=12;

    public final static int ATTR_185=12;

    public final static int ATTR_186=0;

    public final static int ATTR_187=2;

    public final static int ATTR_188=28;

    public final static int ATTR_189=5;

    public final static int ATTR_190=9;

    public final static int ATTR_191=2;

    public final static int ATTR_192=1;

    public final static int ATTR_193=4;

    public final static int ATTR_194=3;

    public final static int ATTR_195=8;

    public final static int ATTR_196=22;

    public final static int ATTR_197=14;

    public final static int ATTR_198=40;

    public final static int ATTR_199=15;

    public final static int ATTR_200=0;

    public final static int ATTR_201=47;

    public final static int ATTR_202=20;

    public final static int ATTR_203=2;

    public final static int ATTR_204=21;

    public final static int ATTR_205=0;

    public final static int ATTR_206=7;

    public final static int ATTR_207=4;

    public final static int ATTR_208=1;

    public final static int ATTR_209=6;

    public final static int ATTR_210=23;

    public final static int ATTR_211=7;

    public final static int ATTR_212=6;

    public final static int ATTR_213=8;

    public final static int ATTR_214=5;

    public final static int ATTR_215=1;

    public final static int ATTR_216=1;

    public final static int ATTR_217=27;

    public final static int ATTR_218=7;

    public final static int ATTR_219=0;

    public final static int ATTR_220=16;

    public final static int ATTR_221=1;

    public final static int ATTR_222=4;

    public final static int ATTR_223=22;

    public final static int ATTR_224=2;

    public final static int ATTR_225=3;

    public final static int ATTR_226=3;

    public final static int ATTR_227=57;

    public final static int ATTR_228=13;

    public final static int ATTR_229=3;

    public final static int ATTR_230=1;

    public final static int ATTR_231=7;

    public final static int ATTR_232=7;

    public final static int ATTR_233=1;

    public final static int ATTR_234=16;

    public final static int ATTR_235=4;

    /**
     * ATTR_236 through ATTR_239 are four consecutive fields that all hold 0.
     */
    public final static int ATTR_236=0;

    public final static int ATTR_237=0;

    public final static int ATTR_238=0;

    public final static int ATTR_239=0;

    public final static int ATTR_240=5;

    public final static int ATTR_241=14;

    public final static int ATTR_242=1;

    public final static int ATTR_243=10;

    public final static int ATTR_244=22;

    public final static int ATTR_245=3;

    public final static int ATTR_246=26;

    public final static int ATTR_247=9;

    public final static int ATTR_248=0;

    public final static int ATTR_249=10;

    public final static int ATTR_250=2;

    public final static int ATTR_251=6;

    public final static int ATTR_252=23;

    public final static int ATTR_253=10;

    public final static int ATTR_254=4;

    public final static int ATTR_255=4;

    public final static int ATTR_256=24;

    public final static int ATTR_257=9;

    public final static int ATTR_258=3;

    public final static int ATTR_259=50;

    public final static int ATTR_260=19;

    public final static int ATTR_261=24;

    public final static int ATTR_262=0;

    public final static int ATTR_263=8;

    public final static int ATTR_264=35;

    public final static int ATTR_265=9;

    public final static int ATTR_266=7;

    public final static int ATTR_267=18;

    public final static int ATTR_268=14;

    public final static int ATTR_269=11;

    public final static int ATTR_270=28;

    public final static int ATTR_271=1;

    public final static int ATTR_272=6;

    /**
     * This is the last ATTR_ field. Its value 24 is shared with ATTR_256 and ATTR_261, so the
     * field count (273) has no relation to the value range (0 to 61).
     */
    public final static int ATTR_273=24;

    /**
     * This is the first of the 29 arrays. Declaring it final fixes only the reference; any caller
     * can still overwrite an element, for example ARRAY_1[0] = 0, and every later reader would
     * then see that change. It has eight entries, indexes 0 to 7, in ascending order, with values
     * below 17 million placed before those above 2.13 billion, as in every array here.
     */
    public final static int[] ARRAY_1= new int[] {
        16842964, 16843919, 16844096, 2130968901, 2130968923, 2130969115, 2130969116, 2130969831
    };

    public final static int[] ARRAY_2= new int[] {
        2130969111, 2130969112
    };

    /**
     * This array has seven entries, all of them in the larger band, so its valid indexes are 0 to
     * 6.
     */
    public final static int[] ARRAY_3= new int[] {
        2130968668, 2130968679, 2130968681, 2130969001, 2130969182, 2130969222, 2130969967
    };

    /**
     * This array has 13 entries. Its last two, 2130969722 and 2130969725, also appear in ARRAY_5,
     * ARRAY_14, ARRAY_19 and ARRAY_28, each held as a separate copy.
     */
    public final static int[] ARRAY_4= new int[] {
        16843840, 2130968676, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692,
        2130968694, 2130968695, 2130968696, 2130968982, 2130969722, 2130969725
    };

    /**
     * This array has 41 entries, indexes 0 to 40: six values in the lower band followed by 35 in
     * the upper band.
     */
    public final static int[] ARRAY_5= new int[] {
        16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968740, 2130968741,
        2130968742, 2130968743, 2130968745, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751,
        2130968752, 2130968753, 2130968754, 2130968755, 2130968760, 2130968761, 2130968762, 2130968764,
        2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968913,
        2130968992, 2130969004, 2130969008, 2130969695, 2130969722, 2130969725, 2130969730, 2130969905,
        2130969909
    };

    public final static int[] ARRAY_6= new int[] {
        2130968739, 2130968756, 2130968757, 2130968758, 2130969721, 2130969736, 2130969737
    };

    /**
     * This array has 17 entries, all in the upper band, and no value repeats within it.
     */
    public final static int[] ARRAY_7= new int[] {
        2130968786, 2130968787, 2130968830, 2130968924, 2130968925, 2130968926, 2130968927,
        2130968928, 2130968929, 2130968930, 2130969185, 2130969712, 2130969714, 2130969832, 2130969927,
        2130969928, 2130969938
    };

    public final static int[] ARRAY_8= new int[] {
        2130969055, 2130969056
    };

    /**
     * ARRAY_10 holds only this array's first entry. The two are distinct array objects, so writing
     * to one never changes the other.
     */
    public final static int[] ARRAY_9= new int[] {
        2130968686, 2130968687
    };

    public final static int[] ARRAY_10= new int[] {
        2130968686
    };

    public final static int[] ARRAY_11= new int[] {
        2130969035, 2130969120
    };

    public final static int[] ARRAY_12= new int[] {
        16843017, 16843264, 2130968979
    };

    public final static int[] ARRAY_13= new int[] {
        16843296
    };

    /**
     * This array has 21 entries. It includes the run 16843191 to 16843194, which also opens
     * ARRAY_16.
     */
    public final static int[] ARRAY_14= new int[] {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968676, 2130968677, 2130968839,
        2130968901, 2130969003, 2130969005, 2130969006, 2130969007, 2130969009, 2130969010, 2130969695,
        2130969722, 2130969725, 2130969833, 2130969834
    };

    public final static int[] ARRAY_15= new int[] {
        16843277, 2130968863, 2130968864, 2130968865, 2130968866, 2130969685, 2130969988, 2130969989,
        2130969990
    };

    /**
     * This array has ten entries, and its first four match the run found inside ARRAY_14.
     */
    public final static int[] ARRAY_16= new int[] {
        16843191, 16843192, 16843193, 16843194, 2130969019, 2130969028, 2130969029, 2130969036,
        2130969037, 2130969041
    };

    /**
     * ARRAY_18 has the same two entries but is a separate object: ARRAY_17 == ARRAY_18 is false
     * while Arrays.equals(ARRAY_17, ARRAY_18) is true.
     */
    public final static int[] ARRAY_17= new int[] {
        2130968726, 2130969965
    };

    public final static int[] ARRAY_18= new int[] {
        2130968726, 2130969965
    };

    public final static int[] ARRAY_19= new int[] {
        2130969722, 2130969725
    };

    /**
     * ARRAY_21 is this array with 16842804 placed in front, so its entries at indexes 1 and 2
     * match this array's entries at indexes 0 and 1.
     */
    public final static int[] ARRAY_20= new int[] {
        16844159, 2130969119
    };

    public final static int[] ARRAY_21= new int[] {
        16842804, 16844159, 2130969119
    };

    public final static int[] ARRAY_22= new int[] {
        2130968693
    };

    /**
     * This array has ten entries running from 2130968834 to 2130968844 with one gap, 2130968839, a
     * value that appears in ARRAY_14 instead.
     */
    public final static int[] ARRAY_23= new int[] {
        2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968840, 2130968841, 2130968842,
        2130968843, 2130968844
    };

    public final static int[] ARRAY_24= new int[] {
        16843039, 2130968626, 2130968642, 2130968673, 2130968676, 2130968677, 2130968901,
        2130969180
    };

    /**
     * This array has 25 entries. They cover 2130969850 to 2130969875 in order, skipping only
     * 2130969872, so the span of 26 numbers minus one gives 25.
     */
    public final static int[] ARRAY_25= new int[] {
        2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856,
        2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864,
        2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969873,
        2130969874, 2130969875
    };

    /**
     * This array has 16 entries, indexes 0 to 15: twelve in the lower band followed by four in the
     * upper band.
     */
    public final static int[] ARRAY_26= new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130968968, 2130968977, 2130969880, 2130969908
    };

    public final static int[] ARRAY_27= new int[] {
        2130969906
    };

    /**
     * This is the longest array, with 62 entries and indexes 0 to 61. Three entries are in the
     * lower band and 59 in the upper band.
     */
    public final static int[] ARRAY_28= new int[] {
        16842766, 16842906, 16843088, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707,
        2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968845, 2130968846,
        2130968847, 2130968848, 2130968849, 2130968850, 2130968905, 2130968906, 2130968907, 2130968908,
        2130968909, 2130968910, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919,
        2130968920, 2130968988, 2130968989, 2130968990, 2130968991, 2130968995, 2130968996, 2130968997,
        2130968998, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969258, 2130969259,
        2130969260, 2130969266, 2130969267, 2130969268, 2130969722, 2130969725, 2130969818, 2130969819,
        2130969820, 2130969821, 2130969822, 2130969841, 2130969842, 2130969843
    };

    /**
     * This array has three entries. Its first value, 16842804, also leads ARRAY_5 and ARRAY_21.
     */
    public final static int[] ARRAY_29= new int[] {
        16842804, 2130968911, 2130968912
    };

}
