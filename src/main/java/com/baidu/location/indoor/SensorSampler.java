/*
 * Shares one SensorManager registration among listeners: when the set holds exactly one listener
 * after an add, the accelerometer and rotation vector are registered, and the last removal
 * unregisters them. Rotation events update heading (azimuth, 0..360) and feed pitch, roll and
 * azimuth to StepDetector. Accelerometer events feed StepDetector and, on a step result, push step
 * length and heading to every listener. A mask string records which of up to nine sensor types the
 * device reports. SingletonHolder creates the single shared instance eagerly.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.AppContext;
import com.baidu.location.indoor.mapversion.StepDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tll.rtle.rtle.support.StringDecoder;

public class SensorSampler {
	public SensorManager sensorManager;

	public Sensor accelerometer;

	public Sensor rotationVector;

	public int samplingRate;

	public Set<SensorListener> listeners = Collections
			.synchronizedSet(new HashSet<SensorListener>());

	public boolean available = true;
	public float[] orientation = new float[3];

	public float[] rotationMatrix = new float[9];

	/**
	 * -1 until the first rotation-vector event.
	 */
	public float heading = -1.0F;

	/**
	 * Counts step results whose length exceeds 0.01.
	 */
	public int updateCount = 0;

	public String sensorMask = null;

	public long lastUpdateTime = 0L;
	public long updateIntervalMs = 3000L;

	public ArrayList<Long> timestamps = new ArrayList();

	public SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			int sensorType = event.sensor.getType();

			float[] values;
			switch (sensorType) {
			case Sensor.TYPE_ACCELEROMETER:
				values = (float[]) event.values.clone();

				lastUpdateTime = System.currentTimeMillis();

				// Runs only while registration succeeded and StepDetector is enabled; a result of
				// length 1 or less is ignored.
				if ((available) && (StepDetector.isEnabled())) {
					String result = StepDetector.feed(1, values, System.currentTimeMillis());

					if ((result != null) && (result.length() > 1)) {
						float stepLength = StepDetector.getStepLength();
						if (stepLength > 0.01F) {
							SensorSampler.this.updateCount += 1;
						}

						try {
							// Iterating a synchronizedSet needs its lock, which addListener and
							// removeListener also hold while changing it.
							synchronized (listeners) {
								for (SensorListener listener : listeners) {
									// The same heading is passed for both heading parameters.
									listener.onSensorUpdate(stepLength,
											SensorSampler.this.heading,
											SensorSampler.this.heading,
											System.currentTimeMillis(), result);
								}
							}
						} catch (Throwable localThrowable) {
							localThrowable.printStackTrace();
						}

					}

				}

				break;
			case Sensor.TYPE_ROTATION_VECTOR:
				values = (float[]) event.values.clone();

				SensorManager.getRotationMatrixFromVector(rotationMatrix,
						values);

				SensorManager.getOrientation(rotationMatrix, orientation);
				float[] tmpOrientation = new float[3];

				// Negative azimuth is wrapped: -90 degrees becomes 270.
				double az = Math.toDegrees(orientation[0]);
				if (az < 0.0D)
					tmpOrientation[2] = (((float) (360.0D + az) % 360.0F));
				else {
					tmpOrientation[2] = (float) az;
				}
				heading = tmpOrientation[2];
				// The array sent to StepDetector is ordered pitch, roll, azimuth.
				tmpOrientation[0] = (float) Math.toDegrees(orientation[1]);
				tmpOrientation[1] = (float) Math.toDegrees(orientation[2]);

				if ((available) && (StepDetector.isEnabled())) {
					StepDetector.feed(5, tmpOrientation, System.currentTimeMillis());
				}

				break;
			default:
				break;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static SensorSampler getInstance() {
		return SingletonHolder.getInstance();
	}

	/**
	 * Uses the service context with sampling rate 1, the SENSOR_DELAY_GAME constant.
	 */
	public SensorSampler() {
		initSensors(AppContext.getServiceContext(), 1);
	}

	private void initSensors(Context ctx, int flag) {
		// Any failure leaves sensorManager or the sensors null, and addListener then skips the
		// null sensors.
		try {
			sensorManager = (SensorManager) ctx.getSystemService(StringDecoder
					.decode(new byte[] {}, new byte[] {}));

			samplingRate = flag;
			// Types 1 and 11 are the accelerometer and the rotation vector.
			accelerometer = sensorManager.getDefaultSensor(1);
			rotationVector = sensorManager.getDefaultSensor(11);

			buildSensorMask();
		} catch (Exception localException) {
		}
	}

	/**
	 * One character per mapped type, '1' if the device lists it. A device with accelerometer,
	 * linear acceleration, gyroscope and pressure on API 18+ gives "110100100"; below API 18 the
	 * mask has seven characters.
	 */
	private void buildSensorMask() {
		try {
			// Type -1 is Sensor.TYPE_ALL, so every sensor on the device is listed.
			List<Sensor> sensors = sensorManager.getSensorList(-1);

			// sensor type -> position in the availability mask
			Map idMap = new HashMap();
			idMap.put(Sensor.TYPE_ACCELEROMETER, 0);
			idMap.put(Sensor.TYPE_LINEAR_ACCELERATION, 1);
			idMap.put(Sensor.TYPE_GRAVITY, 2);
			idMap.put(Sensor.TYPE_GYROSCOPE, 3);
			idMap.put(Sensor.TYPE_MAGNETIC_FIELD, 4);
			idMap.put(Sensor.TYPE_ROTATION_VECTOR, 5);
			idMap.put(Sensor.TYPE_PRESSURE, 6);
			if (Build.VERSION.SDK_INT >= 18) {
				idMap.put(Integer.valueOf(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED), 7);
				idMap.put(Integer.valueOf(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), 8);

			}

			int size = idMap.size();
			char[] strArray = new char[size];
			for (int i = 0; i < size; i++) {
				strArray[i] = '0';
			}

			for (Sensor sensor : sensors) {
				int type = sensor.getType();
				if (idMap.get(type) == null)
					continue;

				int index = ((Integer) idMap.get(type)).intValue();
				if (index >= size) {
					continue;
				}
				strArray[index] = '1';
			}
			sensorMask = new String(strArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adding a listener that is already present leaves the set unchanged; the sensors are
	 * registered whenever the set holds exactly one listener after the add.
	 */
	public void addListener(SensorListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
			if (listeners.size() == 1) {
				if (accelerometer != null) {
					try {
						sensorManager.registerListener(sensorListener,
								accelerometer, samplingRate);
					} catch (Exception localException1) {
						// A failed registration turns off step processing for both sensors through
						// available.
						available = false;
					}

					if (StepDetector.isEnabled()) {
						StepDetector.start();
					}
				}

				if (rotationVector != null) {
					try {
						sensorManager.registerListener(sensorListener,
								rotationVector, samplingRate);
					} catch (Exception localException2) {
						available = false;
					}

				}

			}

		}

	}

	public synchronized int getUpdateCount() {
		return updateCount;
	}

	/**
	 * When the set becomes empty, every sensor on sensorListener is unregistered and StepDetector
	 * is stopped if it is enabled.
	 */
	public void removeListener(SensorListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {

				listeners.remove(listener);
			}

			if (listeners.size() == 0) {
				try {
					sensorManager.unregisterListener(sensorListener);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (StepDetector.isEnabled()) {
					StepDetector.stop();
				}
			}
		}
	}

	public double getHeading() {
		return heading;
	}

	public String getSensorMask() {
		return sensorMask;
	}

	/**
	 * validStep receives the StepDetector result string.
	 */
	public static abstract interface SensorListener {
		public abstract void onSensorUpdate(double stepLength, double heading,
				double heading2, long timestamp, String validStep);
	}

	public static class SingletonHolder {
		public static SensorSampler instance = new SensorSampler();

		public static SensorSampler getInstance() {
			return instance;
		}
	}
}
