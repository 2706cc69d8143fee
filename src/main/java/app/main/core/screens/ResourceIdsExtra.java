/*
 * Gives names to a flat set of int values and holds no state or logic. Every field is public
 * static final and set from an int literal, so each is a compile-time constant that javac copies
 * into the classes that read it. A changed value here therefore reaches those classes only after
 * they are recompiled. Being constant expressions, the fields can also serve as case labels in a
 * switch.
 */
package app.main.core.screens;

public final class ResourceIdsExtra {
  /**
   * Values are declared in no numeric order: this one, 2131296489, is followed by 2131296726 and
   * then 2131297034, so code that looks a name up by its value cannot rely on the order of the
   * fields.
   */
  public static final int id_7f0a00e9 = 2131296489;

  public static final int id_7f0a01d6 = 2131296726;

  public static final int id_7f0a030a = 2131297034;

  public static final int id_7f0a012c = 2131296556;

  public static final int id_7f0a0084 = 2131296388;

  public static final int id_7f0a0122 = 2131296546;

  public static final int id_7f0a0308 = 2131297032;

  public static final int id_7f0a039b = 2131297179;

  public static final int id_7f0a0179 = 2131296633;

  public static final int id_7f0a0085 = 2131296389;

  public static final int id_7f0a01b4 = 2131296692;

  public static final int id_7f0a0327 = 2131297063;

  public static final int id_7f0a00ab = 2131296427;

  public static final int id_7f0a00b6 = 2131296438;

  public static final int id_7f0a0351 = 2131297105;

  public static final int id_7f0a0270 = 2131296880;

  public static final int id_7f0a01ac = 2131296684;

  public static final int id_7f0a0159 = 2131296601;

  public static final int id_7f0a011e = 2131296542;

  public static final int id_7f0a025c = 2131296860;

  public static final int id_7f0a01d2 = 2131296722;

  public static final int id_7f0a02f4 = 2131297012;

  public static final int id_7f0a007f = 2131296383;

  public static final int id_7f0a00ea = 2131296490;

  public static final int id_7f0a0394 = 2131297172;

  public static final int id_7f0a02bc = 2131296956;

  public static final int id_7f0a01e9 = 2131296745;

  public static final int id_7f0a019e = 2131296670;

  public static final int id_7f0a00d7 = 2131296471;

  public static final int id_7f0a0250 = 2131296848;

  /**
   * This value, 2131297031, and id_7f0a0308's 2131297032 differ by one, so the fields cannot be
   * told apart by rounding or by masking off low bits.
   */
  public static final int id_7f0a0307 = 2131297031;

  public static final int id_7f0a03ae = 2131297198;

  public static final int id_7f0a0197 = 2131296663;

  public static final int id_7f0a00bb = 2131296443;

  public static final int id_7f0a0155 = 2131296597;

  public static final int id_7f0a0326 = 2131297062;

  public static final int id_7f0a0338 = 2131297080;

  public static final int id_7f0a0079 = 2131296377;

  public static final int id_7f0a017b = 2131296635;

  public static final int id_7f0a0192 = 2131296658;

  public static final int id_7f0a00e3 = 2131296483;

  public static final int id_7f0a03af = 2131297199;

  public static final int id_7f0a00e8 = 2131296488;

  public static final int id_7f0a022e = 2131296814;

  public static final int id_7f0a0083 = 2131296387;

  public static final int id_7f0a0383 = 2131297155;

  public static final int id_7f0a0398 = 2131297176;

  public static final int id_7f0a0360 = 2131297120;

  public static final int id_7f0a0088 = 2131296392;

  public static final int id_7f0a0337 = 2131297079;

  public static final int id_7f0a0190 = 2131296656;

  public static final int id_7f0a01e1 = 2131296737;

  public static final int id_7f0a012d = 2131296557;

  public static final int id_7f0a019d = 2131296669;

  public static final int id_7f0a039d = 2131297181;

  public static final int id_7f0a0367 = 2131297127;

  public static final int id_7f0a007d = 2131296381;

  public static final int id_7f0a01b3 = 2131296691;

  public static final int id_7f0a018d = 2131296653;

  public static final int id_7f0a0271 = 2131296881;

  public static final int id_7f0a03a1 = 2131297185;

  public static final int id_7f0a032c = 2131297068;

  public static final int id_7f0a0376 = 2131297142;

  public static final int id_7f0a0158 = 2131296600;

  public static final int id_7f0a01d1 = 2131296721;

  public static final int id_7f0a0372 = 2131297138;

  public static final int id_7f0a0077 = 2131296375;

  public static final int id_7f0a037d = 2131297149;

  public static final int id_7f0a0191 = 2131296657;

  public static final int id_7f0a0105 = 2131296517;

  public static final int id_7f0a01fb = 2131296763;

  public static final int id_7f0a0078 = 2131296376;

  public static final int id_7f0a0322 = 2131297058;

  public static final int id_7f0a031f = 2131297055;

  public static final int id_7f0a0396 = 2131297174;

  public static final int id_7f0a01af = 2131296687;

  public static final int id_7f0a00c2 = 2131296450;

  public static final int id_7f0a016d = 2131296621;

  public static final int id_7f0a01ae = 2131296686;

  public static final int id_7f0a0397 = 2131297175;

  public static final int id_7f0a00d1 = 2131296465;

  public static final int id_7f0a0188 = 2131296648;

  public static final int id_7f0a01c3 = 2131296707;

  public static final int id_7f0a027e = 2131296894;

  public static final int id_7f0a0199 = 2131296665;

  public static final int id_7f0a0183 = 2131296643;

  public static final int id_7f0a01b5 = 2131296693;

  public static final int id_7f0a032f = 2131297071;

  public static final int id_7f0a0071 = 2131296369;

  public static final int id_7f0a032b = 2131297067;

  public static final int id_7f0a00e4 = 2131296484;

  public static final int id_7f0a00d3 = 2131296467;

  public static final int id_7f0a019a = 2131296666;

  public static final int id_7f0a015b = 2131296603;

  public static final int id_7f0a02fd = 2131297021;

  public static final int id_7f0a007e = 2131296382;

  public static final int id_7f0a00b0 = 2131296432;

  public static final int id_7f0a0254 = 2131296852;

  /**
   * At 2131297200 this is the largest value in the class, and 2131296341 (id_7f0a0055) is the
   * smallest, a spread of 859. Both sit about 16.2 million below Integer.MAX_VALUE (2147483647),
   * so adding more than that to either overflows to a negative int.
   */
  public static final int id_7f0a03b0 = 2131297200;

  public static final int id_7f0a015a = 2131296602;

  public static final int id_7f0a0184 = 2131296644;

  public static final int id_7f0a039f = 2131297183;

  public static final int id_7f0a00b9 = 2131296441;

  public static final int id_7f0a0330 = 2131297072;

  public static final int id_7f0a0185 = 2131296645;

  public static final int id_7f0a02b8 = 2131296952;

  public static final int id_7f0a02f9 = 2131297017;

  public static final int id_7f0a017e = 2131296638;

  public static final int id_7f0a0325 = 2131297061;

  public static final int id_7f0a0082 = 2131296386;

  public static final int id_7f0a0350 = 2131297104;

  public static final int id_7f0a0395 = 2131297173;

  public static final int id_7f0a0076 = 2131296374;

  public static final int id_7f0a02ff = 2131297023;

  public static final int id_7f0a00e1 = 2131296481;

  public static final int id_7f0a01de = 2131296734;

  public static final int id_7f0a0251 = 2131296849;

  public static final int id_7f0a032e = 2131297070;

  public static final int id_7f0a0374 = 2131297140;

  public static final int id_7f0a0370 = 2131297136;

  public static final int id_7f0a037a = 2131297146;

  public static final int id_7f0a02ba = 2131296954;

  public static final int id_7f0a00ba = 2131296442;

  public static final int id_7f0a0321 = 2131297057;

  public static final int id_7f0a0086 = 2131296390;

  public static final int id_7f0a0087 = 2131296391;

  public static final int id_7f0a026c = 2131296876;

  public static final int id_7f0a0075 = 2131296373;

  public static final int id_7f0a00e5 = 2131296485;

  public static final int id_7f0a02fb = 2131297019;

  public static final int id_7f0a02fc = 2131297020;

  public static final int id_7f0a0292 = 2131296914;

  public static final int id_7f0a012e = 2131296558;

  public static final int id_7f0a0081 = 2131296385;

  public static final int id_7f0a0163 = 2131296611;

  public static final int id_7f0a02fa = 2131297018;

  public static final int id_7f0a01a2 = 2131296674;

  public static final int id_7f0a03ad = 2131297197;

  public static final int id_7f0a03ac = 2131297196;

  public static final int id_7f0a035f = 2131297119;

  public static final int id_7f0a034f = 2131297103;

  public static final int id_7f0a01b1 = 2131296689;

  public static final int id_7f0a039c = 2131297180;

  public static final int id_7f0a02fe = 2131297022;

  public static final int id_7f0a026a = 2131296874;

  public static final int id_7f0a031d = 2131297053;

  public static final int id_7f0a0055 = 2131296341;

  public static final int id_7f0a01b6 = 2131296694;

  public static final int id_7f0a017a = 2131296634;

  public static final int id_7f0a00bf = 2131296447;

  public static final int id_7f0a019c = 2131296668;

  public static final int id_7f0a00e0 = 2131296480;

  public static final int id_7f0a0273 = 2131296883;

  public static final int id_7f0a037e = 2131297150;

  public static final int id_7f0a0324 = 2131297060;

  public static final int id_7f0a00e2 = 2131296482;

  public static final int id_7f0a00b3 = 2131296435;

  public static final int id_7f0a032d = 2131297069;

  public static final int id_7f0a0080 = 2131296384;

  public static final int id_7f0a00bc = 2131296444;

  public static final int id_7f0a007c = 2131296380;

  public static final int id_7f0a0323 = 2131297059;

  public static final int id_7f0a007b = 2131296379;

  public static final int id_7f0a0328 = 2131297064;

  public static final int id_7f0a026f = 2131296879;

  public static final int id_7f0a01ea = 2131296746;

  public static final int id_7f0a017d = 2131296637;

  public static final int id_7f0a00de = 2131296478;

  public static final int id_7f0a007a = 2131296378;

  /**
   * Field order has no effect on any value, so new names can be added anywhere in the class.
   */
  public static final int id_7f0a0176 = 2131296630;
}
