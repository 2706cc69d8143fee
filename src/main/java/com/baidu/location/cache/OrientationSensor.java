/*
 * Keeps a heading in whole degrees from the rotation-vector sensor (type 11). register attaches
 * the listener only when enabled and not already registered, getting SensorManager from the app's
 * service context. unregister detaches it and drops the manager, so the next register fetches it
 * again. onSensorChanged turns each reading into the azimuth that getAzimuth returns.
 */
package com.baidu.location.cache;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.baidu.location.AppContext;

import tll.rtle.rtle.support.StringDecoder;

public class OrientationSensor implements SensorEventListener {


    public boolean enabled = false;

    public boolean requested = false;

    /**
     * Set by register even when no manager or sensor was found, so later register calls do nothing
     * until unregister runs.
     */
    public boolean registered = false;

    public float azimuth;

    public float[] rotationVector;

    public SensorManager sensorManager;

    private OrientationSensor() {
    }

    public static OrientationSensor getInstance() {
        return OrientationHolder.getInstance();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void register() {
        if (this.registered) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) AppContext.getServiceContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (this.sensorManager != null) {
            Sensor orientation = this.sensorManager.getDefaultSensor(11);
            if (orientation != null && this.enabled) {
                // Delay 3 is SENSOR_DELAY_NORMAL.
                this.sensorManager.registerListener(this, orientation, 3);
            }
        }
        this.registered = true;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public synchronized void unregister() {
        if (!this.registered) {
            return;
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
        this.registered = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public float getAzimuth() {
        return this.azimuth;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == 11) {
            // The values are cloned so later events cannot change the stored vector.
            this.rotationVector = (float[]) sensorEvent.values.clone();
            if (this.rotationVector != null) {
                float[] rotationMatrix = new float[9];
                try {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, this.rotationVector);
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    this.azimuth = (float) Math.toDegrees((double) orientation[0]);
                    float degrees = this.azimuth;
                    // Negative angles are shifted up by 360, e.g. -90.4 becomes 269.6 and is
                    // floored to 269.
                    if (!(degrees >= 0.0f)) {
                        degrees += 360.0f;
                    }
                    this.azimuth = (float) Math.floor((double) degrees);
                } catch (Exception unused) {
                    this.azimuth = 0.0f;
                }
            }
        }
    }


    public static class OrientationHolder {
        public static final OrientationSensor instance = new OrientationSensor();

        public static OrientationSensor getInstance() {
            return instance;
        }
    }
}
