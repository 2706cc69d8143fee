package app.weather.core.ui.callback;

/** Page events that start, stop or restart the weather effect animation. */
public interface AnimationCallback {
    void onCreate();

    void onStart();

    void onRefresh();
}
