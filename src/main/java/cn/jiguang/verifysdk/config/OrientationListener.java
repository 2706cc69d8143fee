/*
 * Tracks device orientation from configuration callbacks and notifies the registered
 * OrientationListener2 instances only when the orientation actually changes. The constructor seeds
 * the starting value, so a first callback carrying the same orientation is ignored.
 */
package cn.jiguang.verifysdk.config;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class OrientationListener implements ComponentCallbacks {

    public int orientation;
    public List<OrientationListener2> listeners = new ArrayList<>();

    public OrientationListener(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + configuration);
        // Comparing with the stored value filters out configuration changes that leave the
        // orientation unchanged.
        if (this.orientation != configuration.orientation) {
            this.orientation = configuration.orientation;
            notifyOrientation(orientation);
        }
    }

    @Override
    public void onLowMemory() {

    }


    private void notifyOrientation(int orientation) {
        // Null entries in the list are skipped.
        for (OrientationListener2 listener : listeners) {
            if (listener != null) {
                listener.onOrientationChanged(orientation);
            }
        }
    }

    public void addListener(OrientationListener2 listener) {
        listeners.add(listener);
    }
}
