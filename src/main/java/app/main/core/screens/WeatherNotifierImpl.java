/*
 * Implements WeatherNotifier by posting one low-importance status-bar notification titled with the
 * given text and showing the current temperature, and by handing out the home page fragment from
 * WeatherFragment.factory.
 */
package app.main.core.screens;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import modules.services.api.contract.WeatherNotifier;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/**
 * The home's WeatherNotifier: the home page fragment, and a status-bar notification of the weather
 * the home shows (its city and current temperature).
 */
public final class WeatherNotifierImpl implements WeatherNotifier {
    public static final WeatherNotifierImpl INSTANCE = new WeatherNotifierImpl();
    public static final String CHANNEL_ID = "weather";
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public void showWeatherNotification(Context context, WeatherResultBean weather, String text) {
        WeatherBean bean = weather == null ? null : weather.getWeather();
        // With no weather or no current conditions there is nothing to show, so it returns without
        // posting.
        if (bean == null || bean.getCurrent() == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with the same id leaves the existing
        // channel in place.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // The temperature is rounded to a whole number, so 23.6 shows as 24°.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(text)
                .setContentText(Math.round(bean.getCurrent().getTemp()) + "°")
                .setOnlyAlertOnce(true)
                .build();
        // The fixed id makes each call replace the previous notification, and setOnlyAlertOnce
        // keeps those updates silent.
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public Fragment getFragment() {
        return WeatherFragment.factory.create();
    }
}
