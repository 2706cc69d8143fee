/*
 * Each constant copies the R.drawable field of the same name minus its wx_ prefix, bg_ for a
 * background and ic_ for an icon, for car wash, cold, comfort and ultraviolet.
 */
package app.client.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class Drawables {
    public static final int bg_car_wash = R.drawable.wx_bg_car_wash;
    public static final int bg_cold = R.drawable.wx_bg_cold;
    public static final int bg_comfort = R.drawable.wx_bg_comfort;
    public static final int bg_ultraviolet = R.drawable.wx_bg_ultraviolet;
    public static final int ic_car_wash = R.drawable.wx_ic_car_wash;
    public static final int ic_cold = R.drawable.wx_ic_cold;
    public static final int ic_comfort = R.drawable.wx_ic_comfort;
    public static final int ic_ultraviolet = R.drawable.wx_ic_ultraviolet;
}
