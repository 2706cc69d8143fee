/*
 * Holds fixed lookup tables for styled attributes: eleven int arrays of attribute IDs and a long
 * run of int constants. Each constant is a zero-based position that picks out one entry in one of
 * those arrays. Nothing is computed at run time. A caller pairs an array with a constant to reach
 * one attribute entry. The arrays and the constants form one contract: the order of IDs in an
 * array fixes what each constant means, so the two must always be changed together.
 */
package app.ui.theme;

// 样式属性的索引常量与对应的属性ID数组
public final class ThemeAttributes {
	/**
	 * Every constant is a compile-time int, so Java copies its value into each class that reads it
	 * when that class is compiled. After changing a value, recompile every user, or it keeps the
	 * old position. All values lie between 0 and 109, which is the last index of the longest array
	 * below, so none is negative and none exceeds every array's length.
	 */
	public static final int themeAttr000 = 65;
	public static final int themeAttr001 = 18;
	public static final int themeAttr002 = 7;
	public static final int themeAttr004 = 60;
	public static final int themeAttr003 = 70;
	public static final int themeAttr005 = 20;
	/**
	 * This repeats themeAttr005's value 20. Equal values are normal here because each constant
	 * counts positions in its own array, so the same number can reach different IDs:
	 * attrGroup01[20] is 16843558 while attrGroup02[20] is 2130968815.
	 */
	public static final int themeAttr007 = 20;
	public static final int themeAttr006 = 69;
	public static final int themeAttr008 = 59;
	public static final int themeAttr009 = 18;
	public static final int themeAttr010 = 81;
	public static final int themeAttr011 = 37;
	public static final int themeAttr012 = 41;
	public static final int themeAttr013 = 21;
	/**
	 * A value of 107 is past the end of every array except attrGroup01 (110 entries) and
	 * attrGroup04 (112 entries). Used with any other group, it would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int themeAttr014 = 107;
	public static final int themeAttr016 = 69;
	public static final int themeAttr017 = 25;
	public static final int themeAttr018 = 8;
	/**
	 * Zero points at the first entry, and every array has at least two entries, so a zero constant
	 * is in range whichever group it is paired with.
	 */
	public static final int themeAttr015 = 0;
	public static final int themeAttr020 = 28;
	public static final int themeAttr021 = 81;
	public static final int themeAttr022 = 30;
	public static final int themeAttr023 = 42;
	/**
	 * At 101 this is beyond attrGroup02's last index of 90, so like the other values above 90 it
	 * only fits attrGroup01 or attrGroup04.
	 */
	public static final int themeAttr031 = 101;
	public static final int themeAttr032 = 75;
	public static final int themeAttr026 = 68;
	public static final int themeAttr027 = 20;
	public static final int themeAttr028 = 11;
	public static final int themeAttr029 = 2;
	public static final int themeAttr030 = 6;
	public static final int themeAttr033 = 7;
	public static final int themeAttr034 = 51;
	public static final int themeAttr036 = 50;
	public static final int themeAttr037 = 5;
	public static final int themeAttr035 = 15;
	public static final int themeAttr038 = 50;
	public static final int themeAttr039 = 29;
	public static final int themeAttr040 = 23;
	public static final int themeAttr042 = 2;
	public static final int themeAttr043 = 66;
	public static final int themeAttr041 = 1;
	public static final int themeAttr044 = 49;
	public static final int themeAttr045 = 10;
	public static final int themeAttr046 = 99;
	public static final int themeAttr048 = 21;
	public static final int themeAttr049 = 3;
	public static final int themeAttr047 = 56;
	public static final int themeAttr052 = 4;
	public static final int themeAttr053 = 16;
	public static final int themeAttr050 = 58;
	public static final int themeAttr051 = 27;
	public static final int themeAttr062 = 94;
	public static final int themeAttr063 = 49;
	public static final int themeAttr054 = 31;
	public static final int themeAttr055 = 73;
	public static final int themeAttr056 = 4;
	public static final int themeAttr064 = 68;
	public static final int themeAttr058 = 78;
	public static final int themeAttr059 = 5;
	public static final int themeAttr060 = 83;
	public static final int themeAttr061 = 93;
	public static final int themeAttr066 = 61;
	public static final int themeAttr070 = 28;
	public static final int themeAttr072 = 7;
	public static final int themeAttr065 = 64;
	public static final int themeAttr074 = 5;
	public static final int themeAttr067 = 15;
	public static final int themeAttr068 = 1;
	public static final int themeAttr069 = 19;
	public static final int themeAttr075 = 0;
	public static final int themeAttr071 = 17;
	public static final int themeAttr081 = 9;
	public static final int themeAttr073 = 83;
	public static final int themeAttr084 = 24;
	public static final int themeAttr086 = 77;
	public static final int themeAttr076 = 43;
	public static final int themeAttr077 = 34;
	public static final int themeAttr078 = 91;
	public static final int themeAttr079 = 9;
	public static final int themeAttr080 = 71;
	public static final int themeAttr087 = 3;
	public static final int themeAttr082 = 98;
	public static final int themeAttr083 = 0;
	public static final int themeAttr090 = 56;
	public static final int themeAttr085 = 25;
	public static final int themeAttr093 = 20;
	public static final int themeAttr094 = 84;
	public static final int themeAttr088 = 5;
	public static final int themeAttr089 = 3;
	public static final int themeAttr096 = 13;
	public static final int themeAttr091 = 7;
	public static final int themeAttr092 = 105;
	public static final int themeAttr097 = 90;
	public static final int themeAttr098 = 58;
	public static final int themeAttr095 = 43;
	public static final int themeAttr099 = 22;
	public static final int themeAttr102 = 72;
	public static final int themeAttr103 = 88;
	public static final int themeAttr104 = 24;
	public static final int themeAttr100 = 74;
	public static final int themeAttr101 = 0;
	public static final int themeAttr108 = 86;
	public static final int themeAttr110 = 3;
	public static final int themeAttr111 = 90;
	public static final int themeAttr105 = 92;
	public static final int themeAttr106 = 19;
	public static final int themeAttr107 = 67;
	public static final int themeAttr112 = 14;
	public static final int themeAttr109 = 4;
	public static final int themeAttr115 = 64;
	public static final int themeAttr116 = 62;
	public static final int themeAttr117 = 0;
	public static final int themeAttr113 = 15;
	public static final int themeAttr114 = 103;
	public static final int themeAttr118 = 3;
	public static final int themeAttr120 = 53;
	public static final int themeAttr121 = 79;
	public static final int themeAttr123 = 39;
	public static final int themeAttr119 = 102;
	public static final int themeAttr125 = 1;
	public static final int themeAttr128 = 1;
	public static final int themeAttr122 = 36;
	public static final int themeAttr129 = 16;
	public static final int themeAttr132 = 2;
	public static final int themeAttr133 = 2;
	public static final int themeAttr126 = 54;
	public static final int themeAttr127 = 6;
	public static final int themeAttr143 = 42;
	public static final int themeAttr145 = 89;
	public static final int themeAttr130 = 45;
	public static final int themeAttr131 = 95;
	public static final int themeAttr146 = 86;
	public static final int themeAttr149 = 27;
	public static final int themeAttr134 = 108;
	public static final int themeAttr135 = 75;
	public static final int themeAttr136 = 0;
	public static final int themeAttr137 = 71;
	public static final int themeAttr138 = 17;
	public static final int themeAttr139 = 6;
	public static final int themeAttr140 = 62;
	public static final int themeAttr141 = 55;
	public static final int themeAttr142 = 96;
	public static final int themeAttr151 = 77;
	public static final int themeAttr144 = 55;
	public static final int themeAttr152 = 14;
	public static final int themeAttr153 = 1;
	public static final int themeAttr147 = 26;
	public static final int themeAttr148 = 0;
	public static final int themeAttr155 = 19;
	public static final int themeAttr150 = 12;
	public static final int themeAttr161 = 76;
	public static final int themeAttr162 = 87;
	public static final int themeAttr163 = 57;
	public static final int themeAttr154 = 4;
	public static final int themeAttr166 = 21;
	public static final int themeAttr156 = 29;
	public static final int themeAttr157 = 59;
	public static final int themeAttr158 = 76;
	public static final int themeAttr159 = 60;
	public static final int themeAttr160 = 4;
	public static final int themeAttr167 = 88;
	public static final int themeAttr168 = 47;
	public static final int themeAttr169 = 51;
	public static final int themeAttr164 = 13;
	public static final int themeAttr165 = 85;
	public static final int themeAttr171 = 67;
	public static final int themeAttr172 = 4;
	public static final int themeAttr174 = 62;
	public static final int themeAttr175 = 48;
	public static final int themeAttr170 = 18;
	public static final int themeAttr177 = 3;
	public static final int themeAttr178 = 80;
	public static final int themeAttr173 = 2;
	public static final int themeAttr180 = 57;
	public static final int themeAttr181 = 59;
	public static final int themeAttr176 = 8;
	public static final int themeAttr182 = 9;
	public static final int themeAttr183 = 63;
	public static final int themeAttr179 = 18;
	public static final int themeAttr185 = 0;
	public static final int themeAttr187 = 74;
	public static final int themeAttr191 = 87;
	public static final int themeAttr192 = 8;
	public static final int themeAttr184 = 85;
	public static final int themeAttr193 = 3;
	public static final int themeAttr186 = 89;
	public static final int themeAttr194 = 48;
	public static final int themeAttr197 = 30;
	public static final int themeAttr189 = 10;
	public static final int themeAttr190 = 63;
	public static final int themeAttr198 = 22;
	public static final int themeAttr199 = 4;
	public static final int themeAttr201 = 23;
	public static final int themeAttr203 = 1;
	public static final int themeAttr195 = 40;
	public static final int themeAttr196 = 1;
	public static final int themeAttr204 = 2;
	public static final int themeAttr207 = 63;
	public static final int themeAttr208 = 53;
	public static final int themeAttr200 = 54;
	public static final int themeAttr210 = 46;
	public static final int themeAttr202 = 72;
	public static final int themeAttr211 = 17;
	public static final int themeAttr213 = 55;
	public static final int themeAttr205 = 78;
	public static final int themeAttr206 = 52;
	public static final int themeAttr214 = 10;
	public static final int themeAttr215 = 22;
	public static final int themeAttr209 = 35;
	public static final int themeAttr222 = 100;
	public static final int themeAttr223 = 24;
	public static final int themeAttr212 = 23;
	public static final int themeAttr224 = 26;
	public static final int themeAttr227 = 82;
	public static final int themeAttr228 = 38;
	public static final int themeAttr216 = 79;
	public static final int themeAttr217 = 6;
	public static final int themeAttr218 = 104;
	public static final int themeAttr219 = 19;
	public static final int themeAttr220 = 56;
	public static final int themeAttr221 = 39;
	public static final int themeAttr229 = 61;
	public static final int themeAttr230 = 1;
	public static final int themeAttr231 = 8;
	public static final int themeAttr225 = 61;
	public static final int themeAttr226 = 44;
	/**
	 * 109 is the largest value in the list. In attrGroup01 it is the last slot, holding
	 * 2130969969. In attrGroup04, which is two entries longer, the same index lands on 2130969257,
	 * third from the end.
	 */
	public static final int themeAttr232 = 109;
	public static final int themeAttr233 = 82;
	public static final int themeAttr234 = 34;
	public static final int themeAttr236 = 97;
	public static final int themeAttr238 = 5;
	public static final int themeAttr239 = 0;
	public static final int themeAttr240 = 58;
	public static final int themeAttr241 = 47;
	public static final int themeAttr235 = 44;
	public static final int themeAttr242 = 45;
	public static final int themeAttr237 = 66;
	public static final int themeAttr244 = 0;
	public static final int themeAttr245 = 1;
	public static final int themeAttr247 = 60;
	public static final int themeAttr251 = 46;
	public static final int themeAttr253 = 28;
	public static final int themeAttr243 = 27;
	public static final int themeAttr255 = 73;
	public static final int themeAttr258 = 16;
	public static final int themeAttr246 = 32;
	public static final int themeAttr259 = 8;
	public static final int themeAttr248 = 65;
	public static final int themeAttr249 = 7;
	public static final int themeAttr250 = 40;
	public static final int themeAttr260 = 70;
	public static final int themeAttr252 = 41;
	public static final int themeAttr261 = 13;
	public static final int themeAttr254 = 84;
	public static final int themeAttr262 = 57;
	public static final int themeAttr256 = 6;
	public static final int themeAttr257 = 80;
	/**
	 * 110 IDs in strictly ascending order, indices 0 to 109. Every array keeps this ascending
	 * order. Inserting or removing an entry shifts each later position by one, so each constant
	 * that points past the change must be shifted by the same amount. Because final fixes only the
	 * reference, all readers share this one array object, and a write to any slot is seen by every
	 * one of them.
	 */
	public static final int[] attrGroup01 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968683, 2130968684, 2130968685, 2130968736, 2130968814, 2130968815, 2130968884, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969209, 2130969210, 2130969250, 2130969257, 2130969956, 2130969958, 2130969969 };
	/**
	 * 91 entries, indices 0 to 90. Many IDs are shared with attrGroup01 but sit at other
	 * positions: 16842972 is index 2 there and index 6 here. A constant meant for one of these
	 * arrays therefore cannot be reused for the other.
	 */
	public static final int[] attrGroup02 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968683, 2130968684, 2130968685, 2130968736, 2130968811, 2130968814, 2130968815, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969049, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969110 };
	/**
	 * Only two entries, so just the constants valued 0 or 1 stay in range for this array.
	 */
	public static final int[] attrGroup03 = { 2130968817, 2130969261 };
	/**
	 * 112 entries: attrGroup01 without its last ID 2130969969, plus 16843189, 16843190 and
	 * 2130968872 inserted in sorted place. Later IDs move to higher indices, by two after the
	 * first insertions and by three after 2130968872. For example, 16843551 is index 13 in
	 * attrGroup01 but index 15 here.
	 */
	public static final int[] attrGroup04 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968683, 2130968684, 2130968685, 2130968736, 2130968814, 2130968815, 2130968872, 2130968884, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969209, 2130969210, 2130969250, 2130969257, 2130969956, 2130969958 };
	/**
	 * Nine entries, indices 0 to 8, all from the upper ID range and ascending like the rest.
	 */
	public static final int[] attrGroup05 = { 2130968659, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968861, 2130968862 };
	/**
	 * 68 entries, indices 0 to 67. Several IDs present in attrGroup01 are left out, including
	 * 2130969088. It ends with four IDs not found in attrGroup01, 2130969183 to 2130969198, at
	 * indices 64 to 67.
	 */
	public static final int[] attrGroup06 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968683, 2130968684, 2130968685, 2130968736, 2130968814, 2130968815, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969183, 2130969187, 2130969196, 2130969198 };
	/**
	 * Six entries, five of which also appear in attrGroup01. 2130968637 is index 27 and 2130969956
	 * is index 107 in attrGroup01, but here they are indices 0 and 5.
	 */
	public static final int[] attrGroup07 = { 2130968637, 2130968884, 2130969208, 2130969210, 2130969250, 2130969956 };
	/**
	 * Five entries. 2130969969, the last entry of attrGroup01 at index 109, is index 4 here.
	 */
	public static final int[] attrGroup08 = { 16842972, 16843551, 2130969088, 2130969209, 2130969969 };
	/**
	 * Two entries, one from the low ID range and one from the high range, still in ascending
	 * order.
	 */
	public static final int[] attrGroup09 = { 16842960, 2130968816 };
	/**
	 * Eleven entries that repeat attrGroup01's indices 14 to 22, 25 and 26 as indices 0 to 10.
	 * 16843552 moves from index 14 there to index 0 here.
	 */
	public static final int[] attrGroup10 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840 };
	/**
	 * Five entries. Its first ID, 2130968816, is also the second entry of attrGroup09, so the same
	 * attribute is index 0 here and index 1 there.
	 */
	public static final int[] attrGroup11 = { 2130968816, 2130969690, 2130969691, 2130969692, 2130969693 };
}
