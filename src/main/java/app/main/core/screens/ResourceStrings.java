/*
 * Names three string values as int literals, which javac inlines wherever they are read.
 */
package app.main.core.screens;

public final class ResourceStrings {
  public static final int string_7f1300f4 = 2131755252;

  public static final int string_7f130324 = 2131755812;

  public static final int string_7f130000 = 2131755008;
}
