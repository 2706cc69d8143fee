/*
 * Callback that receives, for one list position, whether its item currently counts as exposed.
 */
package sdk.weather.lib.core.util;

public interface ExposureListener {
    void onExposureChanged(boolean exposured, int position);
}
