package app.main.core.screens;

public final class ResourceIdArrays {
  public static final int[] values = new int[] {
    2130968678, 2130969121, 2130969199
  };

  // Indices into values
  public static final int first = 0;

  public static final int second = 1;

  public static final int third = 2;

  // the weather chart's styleable: the array and the indices of its attributes
  public static final int[] chartAttrs = values;

  public static final int chartBackground = first;

  public static final int chartBaseHeight = second;

  public static final int chartItemSpacing = third;
}
