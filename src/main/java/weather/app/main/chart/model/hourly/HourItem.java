package weather.app.main.chart.model.hourly;

import android.graphics.Point;
import android.graphics.Rect;

import app.weather.sdk.main.ui.chart.HourLabel;

/** One hour of the temperature chart: its weather code, temperature and hour, and where the chart put it. */
public class HourItem {
    public String label;
    public int offset;
    public int hour;
    public String formattedHour;
    public String timeLabel;
    public String title;
    public int padding;
    public int aqiIndex;
    public Rect bounds;
    public Rect hitBounds;
    public Point origin;

    public HourItem(String code, int temperature, int hour) {
        this.label = code;
        this.offset = temperature;
        this.hour = hour;
        this.formattedHour = HourLabel.formatHour(hour);
        this.timeLabel = formattedHour;
    }
}
