/*
 * Runs on the main thread after WeatherSaveTask and pushes the saved result into the owner's list
 * adapter, but only when both the adapter and the city info exist.
 */
package app.weather.core.ui.detail;

public class AdapterUpdateTask implements Runnable {
    public final WeatherSaveTask task;

    public AdapterUpdateTask(WeatherSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.adapter != null && WeatherDetailFragment.cityInfoOf(task.owner) != null) {
            task.owner.adapter.setWeather(task.weather, task.source, WeatherDetailFragment.cityInfoOf(task.owner).getCityInfo().getName());
        }
    }
}
