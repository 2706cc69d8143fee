/*
 * Second main-thread step queued by WeatherSaveTask. It does nothing once the activity is gone or
 * finishing. Otherwise it sends the city name and the current temperature to a WeatherFragment
 * parent, then has the owner's renderer show the weather.
 */
package app.weather.core.ui.detail;

import androidx.fragment.app.Fragment;

import tll.rtle.rtle.support.StringDecoder;
import app.main.core.screens.WeatherFragment;

public class ParentNotifier implements Runnable {
    public final WeatherSaveTask task;

    public ParentNotifier(WeatherSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.getActivity() == null || task.owner.getActivity().isFinishing()) return;

        /// 透传数据至父级
        Fragment parentFragment = task.owner.getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof WeatherFragment) {
                WeatherFragment parent = (WeatherFragment) parentFragment;
                try {
                    // The int cast truncates the temperature, so 23.8 becomes 23, before the
                    // decoded suffix is appended. Any exception here is only logged, so the
                    // renderer call below still runs, as it does when there is no WeatherFragment
                    // parent.
                    String temp = ((int) task.weather.getWeather().getCurrent().getTemp()) + StringDecoder.decode(new byte[]{}, new byte[]{});
                    parent.postStatus(WeatherDetailFragment.cityInfoOf(task.owner).getCityInfo().getName(), temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        task.owner.weatherRenderer.showWeather(task.weather, task.source, WeatherDetailFragment.cityInfoOf(task.owner).getCityInfo().getName());

    }
}
