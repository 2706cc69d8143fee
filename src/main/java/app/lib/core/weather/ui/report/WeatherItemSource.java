/*
 * The contract for turning a weather bean into a list of playlist tracks.
 */
package app.lib.core.weather.ui.report;

import java.util.ArrayList;

import app.core.common.media.audio.Track;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public interface WeatherItemSource {
    ArrayList<Track> collect(WeatherBean weatherBean);
}
