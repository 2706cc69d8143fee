/*
 * Holds fixed integer tables as public static fields: two hundred and one scalar int constants and
 * twenty-six int arrays, with no methods and no instance state. The scalars are compile-time
 * constants, so javac copies their values into every class that reads them, and a changed value
 * reaches those classes only when they are recompiled. The arrays are not constants; they are
 * built once when the class is initialized and read through their fields at run time. The class
 * itself ties no scalar to any array.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed; it keeps the implicit public constructor, but an
 * instance would carry nothing, since every member is static.
 */
public final class Attrs {
	/**
	 * Values repeat freely (0 is held by ATTR_1, ATTR_3, ATTR_5 and many more) and do not rise
	 * with the suffix. A constant's value therefore cannot be inferred from its neighbours, and
	 * two names comparing equal says nothing about them being the same entry.
	 */
	public static final int ATTR_1 = 0;
	public static final int ATTR_2 = 9;
	public static final int ATTR_3 = 0;
	public static final int ATTR_4 = 7;
	public static final int ATTR_5 = 0;
	public static final int ATTR_6 = 27;
	public static final int ATTR_7 = 11;
	/**
	 * At 29, this is the largest scalar below 86; apart from ATTR_179 and the eleven values from
	 * 116 to 126, every scalar lies between 0 and 29.
	 */
	public static final int ATTR_8 = 6;
	public static final int ATTR_9 = 10;
	public static final int ATTR_10 = 4;
	public static final int ATTR_11 = 25;
	public static final int ATTR_12 = 29;
	public static final int ATTR_13 = 28;
	/**
	 * One of eleven scalars that together take each value from 116 to 126 exactly once: ATTR_64 is
	 * 116, ATTR_36 117, ATTR_161 118, ATTR_20 119, ATTR_94 120, ATTR_90 121, ATTR_169 122, ATTR_70
	 * 123, this one 124, ATTR_103 125 and ATTR_176 126.
	 */
	public static final int ATTR_14 = 124;
	public static final int ATTR_15 = 16;
	public static final int ATTR_16 = 0;
	public static final int ATTR_17 = 4;
	public static final int ATTR_18 = 2;
	public static final int ATTR_19 = 21;
	public static final int ATTR_20 = 119;
	public static final int ATTR_21 = 5;
	public static final int ATTR_22 = 3;
	public static final int ATTR_23 = 5;
	public static final int ATTR_24 = 5;
	public static final int ATTR_25 = 12;
	public static final int ATTR_26 = 1;
	public static final int ATTR_27 = 4;
	public static final int ATTR_28 = 17;
	public static final int ATTR_29 = 0;
	public static final int ATTR_30 = 20;
	public static final int ATTR_31 = 14;
	public static final int ATTR_32 = 1;
	public static final int ATTR_33 = 5;
	public static final int ATTR_34 = 3;
	public static final int ATTR_35 = 3;
	public static final int ATTR_36 = 117;
	public static final int ATTR_37 = 12;
	public static final int ATTR_38 = 4;
	public static final int ATTR_39 = 2;
	public static final int ATTR_40 = 5;
	public static final int ATTR_41 = 5;
	public static final int ATTR_42 = 5;
	public static final int ATTR_43 = 3;
	public static final int ATTR_44 = 15;
	public static final int ATTR_45 = 5;
	public static final int ATTR_46 = 9;
	public static final int ATTR_47 = 6;
	public static final int ATTR_48 = 18;
	public static final int ATTR_49 = 1;
	public static final int ATTR_50 = 0;
	public static final int ATTR_51 = 0;
	public static final int ATTR_52 = 1;
	public static final int ATTR_53 = 26;
	public static final int ATTR_54 = 4;
	public static final int ATTR_55 = 9;
	public static final int ATTR_56 = 3;
	public static final int ATTR_57 = 2;
	public static final int ATTR_58 = 1;
	public static final int ATTR_59 = 0;
	public static final int ATTR_60 = 22;
	public static final int ATTR_61 = 14;
	public static final int ATTR_62 = 2;
	public static final int ATTR_63 = 1;
	public static final int ATTR_64 = 116;
	public static final int ATTR_65 = 16;
	public static final int ATTR_66 = 12;
	public static final int ATTR_67 = 15;
	public static final int ATTR_68 = 14;
	public static final int ATTR_69 = 3;
	public static final int ATTR_70 = 123;
	public static final int ATTR_71 = 13;
	public static final int ATTR_72 = 0;
	public static final int ATTR_73 = 14;
	public static final int ATTR_74 = 19;
	public static final int ATTR_75 = 0;
	public static final int ATTR_76 = 15;
	public static final int ATTR_77 = 4;
	public static final int ATTR_78 = 0;
	public static final int ATTR_79 = 1;
	public static final int ATTR_80 = 3;
	public static final int ATTR_81 = 2;
	public static final int ATTR_82 = 17;
	public static final int ATTR_83 = 10;
	public static final int ATTR_84 = 2;
	public static final int ATTR_85 = 0;
	public static final int ATTR_86 = 7;
	public static final int ATTR_87 = 11;
	public static final int ATTR_88 = 9;
	public static final int ATTR_89 = 7;
	public static final int ATTR_90 = 121;
	public static final int ATTR_91 = 1;
	public static final int ATTR_92 = 2;
	public static final int ATTR_93 = 27;
	public static final int ATTR_94 = 120;
	public static final int ATTR_95 = 24;
	public static final int ATTR_96 = 8;
	public static final int ATTR_97 = 4;
	public static final int ATTR_98 = 2;
	public static final int ATTR_99 = 12;
	public static final int ATTR_100 = 0;
	public static final int ATTR_101 = 9;
	public static final int ATTR_102 = 18;
	public static final int ATTR_103 = 125;
	public static final int ATTR_104 = 22;
	public static final int ATTR_105 = 0;
	public static final int ATTR_106 = 18;
	public static final int ATTR_107 = 8;
	public static final int ATTR_108 = 2;
	public static final int ATTR_109 = 3;
	public static final int ATTR_110 = 1;
	public static final int ATTR_111 = 2;
	public static final int ATTR_112 = 15;
	public static final int ATTR_113 = 3;
	public static final int ATTR_114 = 4;
	public static final int ATTR_115 = 6;
	public static final int ATTR_116 = 1;
	public static final int ATTR_117 = 6;
	public static final int ATTR_118 = 10;
	public static final int ATTR_119 = 13;
	public static final int ATTR_120 = 3;
	public static final int ATTR_121 = 0;
	public static final int ATTR_122 = 11;
	public static final int ATTR_123 = 1;
	public static final int ATTR_124 = 5;
	public static final int ATTR_125 = 7;
	public static final int ATTR_126 = 8;
	public static final int ATTR_127 = 14;
	public static final int ATTR_128 = 2;
	public static final int ATTR_129 = 25;
	public static final int ATTR_130 = 8;
	public static final int ATTR_131 = 6;
	public static final int ATTR_132 = 2;
	public static final int ATTR_133 = 4;
	public static final int ATTR_134 = 7;
	public static final int ATTR_135 = 1;
	public static final int ATTR_136 = 3;
	public static final int ATTR_137 = 2;
	public static final int ATTR_138 = 21;
	public static final int ATTR_139 = 0;
	public static final int ATTR_140 = 13;
	public static final int ATTR_141 = 1;
	public static final int ATTR_142 = 2;
	public static final int ATTR_143 = 4;
	public static final int ATTR_144 = 10;
	public static final int ATTR_145 = 14;
	public static final int ATTR_146 = 0;
	public static final int ATTR_147 = 11;
	public static final int ATTR_148 = 7;
	public static final int ATTR_149 = 1;
	public static final int ATTR_150 = 3;
	public static final int ATTR_151 = 0;
	public static final int ATTR_152 = 1;
	public static final int ATTR_153 = 0;
	public static final int ATTR_154 = 2;
	public static final int ATTR_155 = 22;
	public static final int ATTR_156 = 2;
	public static final int ATTR_157 = 1;
	public static final int ATTR_158 = 4;
	public static final int ATTR_159 = 13;
	public static final int ATTR_160 = 23;
	public static final int ATTR_161 = 118;
	public static final int ATTR_162 = 16;
	public static final int ATTR_163 = 15;
	public static final int ATTR_164 = 17;
	public static final int ATTR_165 = 0;
	public static final int ATTR_166 = 26;
	public static final int ATTR_167 = 7;
	public static final int ATTR_168 = 2;
	public static final int ATTR_169 = 122;
	public static final int ATTR_170 = 11;
	public static final int ATTR_171 = 3;
	public static final int ATTR_172 = 6;
	public static final int ATTR_173 = 8;
	public static final int ATTR_174 = 2;
	public static final int ATTR_175 = 4;
	public static final int ATTR_176 = 126;
	public static final int ATTR_177 = 5;
	public static final int ATTR_178 = 0;
	/**
	 * The only scalar between 30 and 115.
	 */
	public static final int ATTR_179 = 86;
	public static final int ATTR_180 = 1;
	public static final int ATTR_181 = 6;
	public static final int ATTR_182 = 1;
	public static final int ATTR_183 = 1;
	public static final int ATTR_184 = 3;
	public static final int ATTR_185 = 13;
	public static final int ATTR_186 = 10;
	public static final int ATTR_187 = 0;
	public static final int ATTR_188 = 19;
	public static final int ATTR_189 = 0;
	public static final int ATTR_190 = 20;
	public static final int ATTR_191 = 20;
	public static final int ATTR_192 = 13;
	public static final int ATTR_193 = 12;
	public static final int ATTR_194 = 12;
	public static final int ATTR_195 = 28;
	public static final int ATTR_196 = 17;
	public static final int ATTR_197 = 8;
	public static final int ATTR_198 = 7;
	public static final int ATTR_199 = 5;
	public static final int ATTR_200 = 10;
	/**
	 * Last scalar; the arrays follow, and every one of them lists its entries in strictly
	 * ascending numeric order, a pattern any added entry has to keep to match the rest.
	 */
	public static final int ATTR_201 = 3;

	/**
	 * Twenty-nine entries, so valid positions run from 0 to 28. Its entries come from 2130968592
	 * to 2130969987, the upper of the two bands that every array draws from; the lower band runs
	 * from 16842752 to 16844165 and always comes first when both appear.
	 */
	public static final int[] STYLEABLE_1 = {2130968667, 2130968674, 2130968675, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968860, 2130968876, 2130968877, 2130968901, 2130968987, 2130968993, 2130968999, 2130969000, 2130969003, 2130969013, 2130969026, 2130969138, 2130969218, 2130969264, 2130969271, 2130969272, 2130969837, 2130969840, 2130969927, 2130969937};

	/**
	 * A single entry, so only position 0 is valid; STYLEABLE_3 and STYLEABLE_11 have the same
	 * shape.
	 */
	public static final int[] STYLEABLE_2 = {16842931};

	public static final int[] STYLEABLE_3 = {16843071};

	/**
	 * Six entries, five of them also found in STYLEABLE_1; only 2130968775 is not.
	 */
	public static final int[] STYLEABLE_4 = {2130968667, 2130968674, 2130968775, 2130968987, 2130969840, 2130969937};

	/**
	 * Eight entries: one lower-band value followed by seven upper-band values.
	 */
	public static final int[] STYLEABLE_5 = {16842994, 2130968722, 2130968723, 2130969126, 2130969127, 2130969215, 2130969733, 2130969735};

	/**
	 * Four entries, one lower-band value first; STYLEABLE_7 has the same layout with different
	 * values.
	 */
	public static final int[] STYLEABLE_6 = {16843033, 2130969754, 2130969925, 2130969926};

	public static final int[] STYLEABLE_7 = {16843074, 2130969922, 2130969923, 2130969924};

	/**
	 * Seven entries, all from the lower band; its first entry, 16842804, also opens STYLEABLE_9.
	 */
	public static final int[] STYLEABLE_8 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

	/**
	 * Twenty-one entries; its last four upper-band values (2130968968, 2130968977, 2130969880,
	 * 2130969908) also close STYLEABLE_22.
	 */
	public static final int[] STYLEABLE_9 = {16842804, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968885, 2130968886, 2130968887, 2130968888, 2130968890, 2130968891, 2130968892, 2130968893, 2130968945, 2130968968, 2130968977, 2130969047, 2130969119, 2130969880, 2130969908};

	/**
	 * The longest array, with 129 entries, so valid positions run from 0 to 128. Two lower-band
	 * values lead, followed by 127 upper-band values that include runs of consecutive numbers,
	 * such as 2130968592 to 2130968604 and 2130969122 to 2130969136.
	 */
	public static final int[] STYLEABLE_10 = {16842839, 16842926, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968660, 2130968698, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968724, 2130968725, 2130968737, 2130968744, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968802, 2130968803, 2130968809, 2130968832, 2130968873, 2130968874, 2130968875, 2130968878, 2130968880, 2130968895, 2130968896, 2130968898, 2130968899, 2130968900, 2130968999, 2130969012, 2130969122, 2130969123, 2130969124, 2130969125, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969242, 2130969243, 2130969244, 2130969263, 2130969265, 2130969683, 2130969686, 2130969687, 2130969688, 2130969717, 2130969718, 2130969719, 2130969720, 2130969751, 2130969752, 2130969848, 2130969891, 2130969893, 2130969894, 2130969895, 2130969897, 2130969898, 2130969899, 2130969900, 2130969903, 2130969904, 2130969939, 2130969940, 2130969941, 2130969942, 2130969968, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987};

	public static final int[] STYLEABLE_11 = {2130968633};

	/**
	 * Four entries; the lower-band value comes first as the ascending order requires.
	 */
	public static final int[] STYLEABLE_12 = {16843015, 2130968720, 2130968726, 2130968727};

	/**
	 * Nine entries, five from the lower band.
	 */
	public static final int[] STYLEABLE_13 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968877, 2130968879, 2130969188, 2130969729};

	/**
	 * Two entries, both from the lower band.
	 */
	public static final int[] STYLEABLE_14 = {16843436, 16843437};

	/**
	 * Six lower-band entries; all but 16843232 also appear in STYLEABLE_16.
	 */
	public static final int[] STYLEABLE_15 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

	/**
	 * Twenty-three entries: thirteen lower-band values, then ten upper-band values.
	 */
	public static final int[] STYLEABLE_16 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968605, 2130968625, 2130968627, 2130968635, 2130968818, 2130969009, 2130969010, 2130969223, 2130969728, 2130969944};

	public static final int[] STYLEABLE_17 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969269, 2130969835};

	public static final int[] STYLEABLE_18 = {16843126, 16843465, 2130969230};

	/**
	 * Two entries, both from the upper band only.
	 */
	public static final int[] STYLEABLE_19 = {2130969232, 2130969238};

	/**
	 * Seventeen entries, four from the lower band.
	 */
	public static final int[] STYLEABLE_20 = {16842970, 16843039, 16843296, 16843364, 2130968768, 2130968810, 2130968868, 2130968983, 2130969011, 2130969048, 2130969680, 2130969681, 2130969715, 2130969716, 2130969836, 2130969844, 2130969970};

	public static final int[] STYLEABLE_21 = {16842930, 16843126, 16843131, 16843362, 2130969264};

	/**
	 * Sixteen entries; the twelve lower-band values lead, and the four upper-band values match
	 * those ending STYLEABLE_9.
	 */
	public static final int[] STYLEABLE_22 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968968, 2130968977, 2130969880, 2130969908};

	/**
	 * Thirty entries, valid positions 0 to 29; the run 2130968819 to 2130968824 also appears in
	 * STYLEABLE_1.
	 */
	public static final int[] STYLEABLE_23 = {16842927, 16843072, 2130968721, 2130968784, 2130968785, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130969138, 2130969139, 2130969181, 2130969189, 2130969216, 2130969217, 2130969264, 2130969837, 2130969838, 2130969839, 2130969927, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936};

	/**
	 * Five entries, two from the lower band.
	 */
	public static final int[] STYLEABLE_24 = {16842752, 16842970, 2130969234, 2130969237, 2130969910};

	public static final int[] STYLEABLE_25 = {16842964, 2130968676, 2130968677};

	/**
	 * Three lower-band entries; 16842994 is also the first entry of STYLEABLE_5.
	 */
	public static final int[] STYLEABLE_26 = {16842960, 16842994, 16842995};
}
