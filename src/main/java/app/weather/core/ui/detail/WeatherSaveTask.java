/*
 * Background step after a weather result: works out a numeric city code for the owner fragment,
 * looks up and caches the matching City from the local weather database, and stamps that City's
 * code onto the result. It then queues AdapterUpdateTask and ParentNotifier on the main thread in
 * that order; both read this task's owner, weather and source fields.
 */
package app.weather.core.ui.detail;

import android.text.TextUtils;
import android.util.Log;

import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;
import trade.cleanup.matrices.main.app.location.db.CloudWeatherDataBase;

public class WeatherSaveTask implements Runnable {
    public final WeatherDetailFragment owner;
    public final WeatherResultBean weather;
    public final String source;

    public WeatherSaveTask(WeatherDetailFragment owner, WeatherResultBean model, String source) {
        this.owner = owner;
        this.weather = model;
        this.source = source;
    }

    @Override
    public void run() {
        // Stops before any UI update is posted when the renderer or the city info is missing.
        if (owner.weatherRenderer == null || WeatherDetailFragment.cityInfoOf(owner) == null) return;

        long code_city = WeatherDetailFragment.cityInfoOf(owner).getCityInfo().getCode_coun();
        // Falls back to the location's code text when the city info reports 0, so 0 with cityCode
        // "101" gives 101. Text that is not a number is logged and leaves 0.
        if (code_city == 0 && !TextUtils.isEmpty(owner.cityCode)) {
            try {
                code_city = Long.parseLong(owner.cityCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The database lookup runs only while the fragment has no cached City; a failure is logged
        // and leaves it null.
        if (WeatherDetailFragment.cityOf(owner) == null) {
            try {
                WeatherDetailFragment.setCityOf(owner, CloudWeatherDataBase.getInstance().getWeatherDao().findById(code_city));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a City, the result is stamped with code 0.
        long code_city_new = 0;
        if (WeatherDetailFragment.cityOf(owner) != null) {
            code_city_new = WeatherDetailFragment.cityOf(owner).getCode_city();
        }
        weather.getWeather().setCityCode(code_city_new);

        if (WeatherDetailFragment.isDebug()) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code_city_new);
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code_city);
        }

        /// 更新列表
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().postToMainThread(new AdapterUpdateTask(this));

        /// 通知天气发生变化
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().postToMainThread(new ParentNotifier(this));
    }
}
