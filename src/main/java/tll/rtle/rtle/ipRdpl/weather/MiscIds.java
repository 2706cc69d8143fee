package tll.rtle.rtle.ipRdpl.weather;

import com.telvilia.srpprojects.R;

/** Other resources of the weather texts. */
public final class MiscIds {
    /** Labels of the wind keys (WindUtils.labelForKey). */
    public static final int keyLabels = R.array.wx_wind_key_labels;
}
