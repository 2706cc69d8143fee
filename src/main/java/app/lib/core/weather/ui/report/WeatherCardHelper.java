package app.lib.core.weather.ui.report;

import android.app.Activity;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

/**
 * State of the weather card of a city page: the weather it shows and whether it is expanded;
 * the page that owns it listens to its taps.
 */
public final class WeatherCardHelper {
    public final Activity activity;
    public WeatherBean weather;
    public CardListener listener;
    public boolean expanded;

    public WeatherCardHelper(Activity activity, WeatherBean weather) {
        this.activity = activity;
        this.weather = weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Shows the card again in its current state. */
    public void refreshCard() {
        if (listener != null) {
            if (expanded) {
                listener.onExpandRequested();
            } else {
                listener.onCollapseRequested();
            }
        }
    }

    /** Stops what the card started (its expanded state). */
    public void stopLocating() {
        expanded = false;
    }

    public interface CardListener {
        void onCardLongPressed();

        void onCardTapped();

        void onExpandRequested();

        void onCollapseRequested();
    }

    /** What the card asks the page's list to do. */
    public enum CardAction {
        EXPAND, COLLAPSE
    }
}
