package app.client.main.ui.forecast;

import com.telvilia.srpprojects.R;

/**
 * The life indexes a day's detail tab shows (the tab position is the ordinal); the quick tools open them
 * in this order.
 */
public enum LifeIndexType {
    ULTRAVIOLET(R.drawable.wx_ic_ultraviolet, R.string.wx_life_ultraviolet),
    COLD(R.drawable.wx_ic_cold, R.string.wx_life_cold),
    CAR_WASH(R.drawable.wx_ic_car_wash, R.string.wx_life_car_wash);

    private final int iconRes;
    private final int label;

    LifeIndexType(int iconRes, int label) {
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLabel() {
        return label;
    }
}
