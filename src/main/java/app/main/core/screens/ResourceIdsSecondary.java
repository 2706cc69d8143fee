/*
 * Names colour values in two forms. Some fields are set from an int literal, and javac inlines
 * these into readers as compile-time constants. Others copy a colour id from the R.color class of
 * another package, several of them under more than one name. A copied field is a constant only if
 * the R field it reads is one; otherwise it is read once, when this class initialises, and keeps
 * that value.
 */
package app.main.core.screens;

public final class ResourceIdsSecondary {
  public static final int color_7f0600f4 = 2131099892;

  public static final int color_7f060104 = 2131099908;

  public static final int color_7f0601d6 = 2131100118;

  public static final int color_7f0601f3 = 2131100147;

  public static final int color_7f0600da = 2131099866;

  public static final int color_7f0601fc = 2131100156;

  public static final int color_7f0601f6 = 2131100150;

  public static final int color_7f060086 = 2131099782;

  public static final int color_7f0600eb = 2131099883;

  public static final int color_7f06013f = 2131099967;

  public static final int color_7f0600d1 = 2131099857;

  public static final int color_7f060084 = 2131099780;

  public static final int color_7f060085 = 2131099781;

  public static final int color_7f0601f9 = 2131100153;

  public static final int color_7f0601fa = 2131100154;

  public static final int color_7f06007f = 2131099775;

  public static final int color_7f0601fb = 2131100155;

  public static final int color_7f0600d6 = 2131099862;

  // colours of the city management and city search screens
  public static final int progressColor = com.telvilia.srpprojects.R.color.city_progress;
  /**
   * This field and STATUS_BAR_COLOR on the next line both read status_bar. Repointing one leaves
   * the other on the old resource.
   */
  public static final int statusBarColor = com.telvilia.srpprojects.R.color.status_bar;
  public static final int STATUS_BAR_COLOR = com.telvilia.srpprojects.R.color.status_bar;
  /**
   * cityAddedColor, city_added_text, colorSelected and city_added all read city_text_added, so
   * moving them to another colour means editing all four.
   */
  public static final int cityAddedColor = com.telvilia.srpprojects.R.color.city_text_added;
  /**
   * cityColor, city_text, colorDefault and city_normal all read city_text_normal, the counterpart
   * of the added-city colour above.
   */
  public static final int cityColor = com.telvilia.srpprojects.R.color.city_text_normal;
  public static final int city_added_text = com.telvilia.srpprojects.R.color.city_text_added;
  public static final int city_text = com.telvilia.srpprojects.R.color.city_text_normal;
  /**
   * keyword_highlight, colorHighlight, highlightColor and city_highlight are four names for
   * city_text_highlight.
   */
  public static final int keyword_highlight = com.telvilia.srpprojects.R.color.city_text_highlight;
  public static final int colorSelected = com.telvilia.srpprojects.R.color.city_text_added;
  public static final int colorDefault = com.telvilia.srpprojects.R.color.city_text_normal;
  public static final int colorHighlight = com.telvilia.srpprojects.R.color.city_text_highlight;
  /**
   * Only one name reads city_text_secondary.
   */
  public static final int colorSecondary = com.telvilia.srpprojects.R.color.city_text_secondary;
  public static final int highlightColor = com.telvilia.srpprojects.R.color.city_text_highlight;
  /**
   * COLOR_ENABLED and COLOR_DISABLED read two separate resources, so their values can differ
   * independently.
   */
  public static final int COLOR_ENABLED = com.telvilia.srpprojects.R.color.city_enabled;
  public static final int COLOR_DISABLED = com.telvilia.srpprojects.R.color.city_disabled;
  /**
   * COLOR_PRIMARY reads city_indicator_bg and COLOR_SECONDARY reads city_indicator_tint; each
   * points at its own resource rather than at the text colours above.
   */
  public static final int COLOR_PRIMARY = com.telvilia.srpprojects.R.color.city_indicator_bg;
  public static final int COLOR_SECONDARY = com.telvilia.srpprojects.R.color.city_indicator_tint;
  /**
   * The normal and selected letter colours are two separate resources, read under a single name
   * each.
   */
  public static final int colorLetterNormal = com.telvilia.srpprojects.R.color.city_letter_normal;
  public static final int colorLetterSelected = com.telvilia.srpprojects.R.color.city_letter_selected;
  public static final int city_added = com.telvilia.srpprojects.R.color.city_text_added;
  public static final int city_normal = com.telvilia.srpprojects.R.color.city_text_normal;
  public static final int city_highlight = com.telvilia.srpprojects.R.color.city_text_highlight;

  /**
   * Unlike the R-derived fields above, this literal is fixed at compile time and does not follow
   * changes to any resource file.
   */
  public static final int color_7f0601f1 = 2131100145;

  public static final int color_7f0601f4 = 2131100148;

  public static final int color_7f0600e3 = 2131099875;

  public static final int color_7f060083 = 2131099779;

  public static final int color_7f060200 = 2131100160;

  public static final int color_7f0601f5 = 2131100149;

  public static final int color_7f060105 = 2131099909;

  public static final int color_7f06010a = 2131099914;

  public static final int color_7f060080 = 2131099776;

  public static final int color_7f0600e0 = 2131099872;

  public static final int color_7f060026 = 2131099686;

  public static final int color_7f0601f8 = 2131100152;

  public static final int color_7f0601fe = 2131100158;

  public static final int color_7f0601f2 = 2131100146;

  public static final int color_7f0600dc = 2131099868;

  public static final int color_7f0601f7 = 2131100151;

  public static final int color_7f0600d0 = 2131099856;

  public static final int color_7f060088 = 2131099784;

  public static final int color_7f0601fd = 2131100157;

  public static final int color_7f060087 = 2131099783;

  // colours the screens name (res/values/weather_screens_colors.xml)

  public static final int colorSunArc = com.telvilia.srpprojects.R.color.wx_sec_colorSunArc;

  /**
   * Each name from here to the end reads the wx_sec_ resource with its own suffix, one resource
   * per field.
   */
  public static final int columnColor = com.telvilia.srpprojects.R.color.wx_sec_columnColor;

  /**
   * day and night (below) read two separate resources, wx_sec_day and wx_sec_night.
   */
  public static final int day = com.telvilia.srpprojects.R.color.wx_sec_day;

  public static final int lineColor = com.telvilia.srpprojects.R.color.wx_sec_lineColor;

  public static final int lowerCircleColor = com.telvilia.srpprojects.R.color.wx_sec_lowerCircleColor;

  public static final int lowerCurveColor = com.telvilia.srpprojects.R.color.wx_sec_lowerCurveColor;

  public static final int night = com.telvilia.srpprojects.R.color.wx_sec_night;

  /**
   * status_alert and status_normal read two separate resources, so changing one state's colour
   * leaves the other as it is.
   */
  public static final int status_alert = com.telvilia.srpprojects.R.color.wx_sec_status_alert;

  public static final int status_normal = com.telvilia.srpprojects.R.color.wx_sec_status_normal;

  public static final int textColor = com.telvilia.srpprojects.R.color.wx_sec_textColor;

  /**
   * The upper and lower circle and curve colours form four independent resources, two for each
   * band.
   */
  public static final int upperCircleColor = com.telvilia.srpprojects.R.color.wx_sec_upperCircleColor;

  public static final int upperCurveColor = com.telvilia.srpprojects.R.color.wx_sec_upperCurveColor;

}
