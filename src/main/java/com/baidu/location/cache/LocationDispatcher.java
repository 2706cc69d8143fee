/*
 * Moves location work onto one background HandlerThread. The public send and request methods check
 * the started flag, wrap their input in a Message with a what code, and post it. The handler's
 * switch then passes each code on to the upload, cache or scan components. start6 builds the
 * thread and handler, queues code 5 once, and starts a code 4 check that reschedules itself every
 * LocationState.checkInterval. stop clears queued messages, quits the thread and resets the flag
 * so start6 can run again. Calls made before start6 or after stop are silently dropped.
 */
package com.baidu.location.cache;

import android.annotation.TargetApi;
import android.location.GnssNavigationMessage;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.location.cache2.CellCollector;
import com.baidu.location.cache2.WifiCacheManager;
import com.baidu.location.cache3.LocationStats;
import com.baidu.location.device.LocationState;
import com.baidu.location.wifi.WifiScanner;

import tll.rtle.rtle.support.StringDecoder;

public class LocationDispatcher {

	public Handler handler;
	
	public HandlerThread handlerThread;
	
	public static LocationDispatcher instance;
	
	public boolean started = false;
	public static Object lock = new Object();
	
	/**
	 * Lazily creates the single shared instance under lock; the return sits outside the block, but
	 * instance is only ever assigned a non-null value.
	 */
	public static LocationDispatcher getInstance() {
		synchronized (lock) {
			if (instance == null){
				instance = new LocationDispatcher();
			}
		}
		return instance;
	}
	/**
	 * Needs API 24 for GnssNavigationMessage; posts code 11 with the message and its time, which
	 * case 11 reads back using the same decoded keys. A null message is dropped before any Bundle
	 * is built.
	 */
	@TargetApi(24)
	public void sendGnssNavigationMessage(GnssNavigationMessage message, long time) {
		if (!started) return;
		if (message == null) return;
		try {
			// The field is read once into a local, so stop() nulling it after the check cannot
			// cause a NullPointerException on the following calls.
			Handler handler = this.handler;
			if (handler != null) {
				Message msg = handler.obtainMessage(11);
				Bundle bundle = new Bundle();
				bundle.putParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
				bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
				msg.setData(bundle);
				msg.sendToTarget(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void sendLocation(Location location, int gpsTime){
		if (!started) return;
		if (location == null) return;
		
		try {
			Handler handler = this.handler;
			if (handler != null) {
				Message message = handler.obtainMessage(1);
				Bundle bundle = new Bundle();
				// A copy of the Location is posted, so later changes the caller makes to its own
				// object do not reach the handler thread.
				bundle.putParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}), new Location(location));
				bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), gpsTime);
				message.setData(bundle);
				message.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Code 3 runs the cache lookup with no Wi-Fi scan and with ClientManager's product info in
	 * place of SessionTracker's info.
	 */
	public void requestOfflineLocation() {
		if (!started) return;
		try {
			Handler handler = this.handler;
			if (handler != null) {
				handler.obtainMessage(3).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Code 2 runs the same lookup as code 3, but with the cached Wi-Fi scan and
	 * SessionTracker.getInfo().
	 */
	public void requestLocation(){
		if (!started) return;
		try {
			Handler handler = this.handler;
			if (handler != null) {
				Message message = handler.obtainMessage(2);
				message.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Code 7 tries an upload and then a Wi-Fi cache check.
	 */
	public void flushLocation() {
		if (!started) return;
		try {
			Handler handler = this.handler;
			if (handler != null) {
				handler.obtainMessage(7).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void start6(){
		if (started) return;
		started = true;
		
		// The thread and handler are built only when none exists; stop() nulls both, so a restart
		// builds them again.
		if (handlerThread == null){
			handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
			handlerThread.start();
			if (handlerThread != null){
				handler = new Handler(handlerThread.getLooper()){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:{
							Bundle bundle = msg.getData();
							try {
								Location location1 = bundle.getParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}));
								bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
								if (location1 != null) {
									LocationUploader.getInstance().onLocationChanged(location1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							break;
						}
						case 2:
								LocationCache2.handleLocation(SessionTracker.getRecord(), WifiScanner.getInstance().getCachedScan(), SessionTracker.getLastLocation(), SessionTracker.getInfo(), SessionTracker.getExtraInfo());
								break;
							
						case 3:
							LocationCache2.handleLocation(SessionTracker.getRecord(), null, SessionTracker.getLastLocation(), ClientManager.getInstance().getProdInfo(), SessionTracker.getExtraInfo());
							
							break;
						
						case 4:{
								// Periodic check, rescheduled after each run
								boolean shouldCheck = WifiScanner.getInstance().isWifiConnected();
								// The work runs only when Wi-Fi is connected, LocationState is not
								// restricted and queryCachedResult is not 1. For example,
								// connected, unrestricted and a cached result of 0 means the work
								// runs.
								if (LocationState.isRestricted()) shouldCheck = false;
								if (shouldCheck){
									int cached = WifiLocationCache.getInstance().queryCachedResult();
									shouldCheck = (cached == 1) ? false : true;
								}
								
								if (shouldCheck){
									if (CellCollector.getInstance().isEnabled()) {
										LocationStats.getInstance().updateStats();
										LocationStats.getInstance().flushStats();
									}
									WifiCacheManager.getInstance().maybeCheck();
									if (CellCollector.getInstance().isEnabled()) {
										LocationCache2.getInstance().tryUpload();
									}
								}
								
								// Rescheduling happens whether or not the work ran, so the loop
								// keeps going until stop() removes queued messages and nulls the
								// handler.
								try {
									if (handler != null) handler.sendEmptyMessageDelayed(4, LocationState.checkInterval);
								} catch (Exception e) {
									e.printStackTrace();
								}
								GnssUploader.getInstance().uploadIfDue();
							break;
						}
						case 5:
							WifiCacheManager.getInstance().start();
							break;
						case 7:
							LocationCache2.getInstance().tryUpload();
							WifiCacheManager.getInstance().maybeCheck();
							break;
						case 8:
						case 9:
							msg.getData();
							break;
						case 11:
							Bundle bundle11 = msg.getData();
							try {
								GnssNavigationMessage message = bundle11.getParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}));
								long time = bundle11.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
								GnssUploader.getInstance().onNavigationMessage(message, time);
							} catch (Exception e) {
								// A failure while reading or forwarding the navigation message is
								// dropped without logging.
								break;
							}
							break;
						default:
							break;
						}
					}
					
				};
			}
		}
		
		// Code 5 is posted at once while code 4 is delayed by checkInterval, so
		// WifiCacheManager.start normally runs before the first periodic check.
		try {
			if (handler != null) {
				Message message5 = handler.obtainMessage(5);
				message5.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			if (handler != null) handler.sendEmptyMessageDelayed(4, LocationState.checkInterval);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The uploader is stopped first. Pending messages are then cleared and the handler is nulled,
	 * so send methods and the code 4 reschedule find nothing, and only then is the looper quit.
	 */
	public void stop(){
		if (!started) return;
		LocationUploader.getInstance().stop();
		
		try {
			if (handler != null) handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = null;
		try {
			if (handlerThread != null) {
				handlerThread.quit();
				handlerThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handlerThread = null;
		started = false;
	}
	
	
	
}
