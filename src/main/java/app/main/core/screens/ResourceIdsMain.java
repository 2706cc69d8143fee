/*
 * Names a flat set of drawable-prefixed int values and holds no state or logic. Each field is a
 * public static final int set from a literal, which makes it a compile-time constant that javac
 * inlines into the classes reading it, so a changed value reaches them only after they are
 * recompiled.
 */
package app.main.core.screens;

public final class ResourceIdsMain {
  /**
   * Values are unordered: this one, 2131231154, comes before 2131231166 and then 2131230942, so
   * nothing may assume the fields are sorted.
   */
  public static final int drawable_7f0801b2 = 2131231154;

  public static final int drawable_7f0801be = 2131231166;

  public static final int drawable_7f0800de = 2131230942;

  public static final int drawable_7f0801bc = 2131231164;

  public static final int drawable_7f0801d5 = 2131231189;

  public static final int drawable_7f0800df = 2131230943;

  public static final int drawable_7f0800f3 = 2131230963;

  public static final int drawable_7f080147 = 2131231047;

  public static final int drawable_7f0801c8 = 2131231176;

  public static final int drawable_7f0801ba = 2131231162;

  public static final int drawable_7f0800c9 = 2131230921;

  public static final int drawable_7f0801b4 = 2131231156;

  public static final int drawable_7f0801a4 = 2131231140;

  public static final int drawable_7f080166 = 2131231078;

  public static final int drawable_7f0801c4 = 2131231172;

  public static final int drawable_7f0800ba = 2131230906;

  public static final int drawable_7f0801aa = 2131231146;

  public static final int drawable_7f0801b0 = 2131231152;

  public static final int drawable_7f0800dd = 2131230941;

  public static final int drawable_7f0800e2 = 2131230946;

  public static final int drawable_7f0801c0 = 2131231168;

  public static final int drawable_7f0800be = 2131230910;

  public static final int drawable_7f0801c6 = 2131231174;

  public static final int drawable_7f0800a9 = 2131230889;

  public static final int drawable_7f0801b6 = 2131231158;

  public static final int drawable_7f0800b9 = 2131230905;

  public static final int drawable_7f0801a1 = 2131231137;

  public static final int drawable_7f0801d0 = 2131231184;

  public static final int drawable_7f0801a2 = 2131231138;

  public static final int drawable_7f0800a6 = 2131230886;

  public static final int drawable_7f0801ac = 2131231148;

  public static final int drawable_7f0801a3 = 2131231139;

  public static final int drawable_7f0801cc = 2131231180;

  public static final int drawable_7f0800c8 = 2131230920;

  public static final int drawable_7f080102 = 2131230978;

  public static final int drawable_7f0801ca = 2131231178;

  public static final int drawable_7f080149 = 2131231049;

  public static final int drawable_7f0800d8 = 2131230936;

  public static final int drawable_7f0800a8 = 2131230888;

  public static final int drawable_7f0801a7 = 2131231143;

  public static final int drawable_7f08014c = 2131231052;

  public static final int drawable_7f0800e0 = 2131230944;

  public static final int drawable_7f0800e1 = 2131230945;

  public static final int drawable_7f0800a7 = 2131230887;

  public static final int drawable_7f0801ae = 2131231150;

  public static final int drawable_7f0801c2 = 2131231170;

  public static final int drawable_7f0800d7 = 2131230935;

  public static final int drawable_7f0801cf = 2131231183;

  public static final int drawable_7f08008b = 2131230859;

  /**
   * This is the largest value here, 2131231195, and the smallest is 2131230859
   * (drawable_7f08008b), 336 lower, so every value fits an int literal with room to spare.
   */
  public static final int drawable_7f0801db = 2131231195;

  public static final int drawable_7f0801a0 = 2131231136;

  public static final int drawable_7f0801a6 = 2131231142;

  public static final int drawable_7f0801a8 = 2131231144;

  public static final int drawable_7f08012c = 2131231020;

  public static final int drawable_7f0800ca = 2131230922;

  public static final int drawable_7f08017d = 2131231101;

  public static final int drawable_7f0800bd = 2131230909;

  public static final int drawable_7f0800bc = 2131230908;

  public static final int drawable_7f0801a5 = 2131231141;

  public static final int drawable_7f0800bb = 2131230907;

  public static final int drawable_7f0801d3 = 2131231187;
}
