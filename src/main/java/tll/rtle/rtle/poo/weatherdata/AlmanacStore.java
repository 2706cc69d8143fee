/*
 * Loads the almanac for the last saved almanac date, or today when none is saved, through a new
 * AlmanacLoader on each call.
 */
package tll.rtle.rtle.poo.weatherdata;

import raldeLia.renromex.rtle.SdkApi;

import tll.rtle.rtle.poo.callback.AlmanacCallback;
import app.weather.core.data.util.DateUtils;

import trade.cleanup.matrices.main.utils.SharedPreferencesUtil;

/**
 * 读取上次保存的黄历日期（缺省为当前日期），交给 {@link AlmanacLoader} 加载。
 */
public final class AlmanacStore {

    public static final AlmanacStore INSTANCE = new AlmanacStore();

    public final void load(AlmanacCallback callback) {
        String lastSaveDate = SharedPreferencesUtil.Companion.getString(SdkApi.getContext(), SharedPreferencesUtil.Key.WEATHER_ALMANAC_DATE, DateUtils.now());
        // A null date skips loading, and the callback is then never called.
        if (null != lastSaveDate) {
            new AlmanacLoader().load(lastSaveDate, callback);
        }
    }

}
