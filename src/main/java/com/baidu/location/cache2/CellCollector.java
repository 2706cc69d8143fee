/*
 * Keeps a process-wide singleton that listens for one broadcast action and turns each matching
 * intent into three readable fields: a connected flag, a status string and a percentage progress.
 * register creates the receiver and attaches it to the service context, while unregister detaches
 * it and drops both the receiver and the listener, so a listener has to be set again after a later
 * register. Each matching broadcast recomputes the fields from the intent's extras and then
 * reports the new connected value to the listener, if one is set.
 */
package com.baidu.location.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.location.AppContext;

import tll.rtle.rtle.support.StringDecoder;

public class CellCollector {
    public static CellCollector instance = null;
    public boolean connected = false;
    public String status = null;
    public StateReceiver receiver = null;
    public Listener listener;
    public int progress = -1;

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized CellCollector getInstance() {
        if (instance == null)
            instance = new CellCollector();
        return instance;
    }

    public void register() {
        receiver = new StateReceiver();
        try {
            String filterAction = StringDecoder.decode(new byte[]{}, new byte[]{});
            IntentFilter filter = new IntentFilter(filterAction);
            // Any failure while building the filter or registering is swallowed, so callers get no
            // sign of whether registration worked.
            AppContext.getServiceContext().registerReceiver(receiver, filter);
        } catch (Exception ignored) {
        }
    }

    public void unregister() {
        if (receiver != null) {
            try {
                AppContext.getServiceContext().unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        // Cleared even when unregistering threw, so the next register always starts from a new
        // receiver.
        receiver = null;
        listener = null;
    }

    public String getStatus() {
        return status;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getProgress() {
        return progress;
    }

    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                String expectedAction = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(expectedAction)) {
                    // Reset first so that only a connect type of 1 or 2 below can report a
                    // connection; any other value leaves it false.
                    CellCollector.this.connected = false;
                    int pluginExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    int connectType = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    // When the current and maximum extras are missing they default to -1, which
                    // sends progress to -1 below.
                    int slintExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    int tlintExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);

                    // Percentage of the current value against its maximum
                    if (slintExtra > 0 && tlintExtra > 0) {
                        // Integer division truncates: a value of 45 against a maximum of 60 gives
                        // 4500 / 60 = 75, and 1 against 3 gives 33.
                        CellCollector.this.progress = (slintExtra * 100) / tlintExtra;
                    } else {
                        CellCollector.this.progress = -1;
                    }

                    // This first choice of status survives only when the connect type is neither 1
                    // nor 2, because the second switch overwrites it in those cases.
                    switch (pluginExtra) {
                        case 2: {
                            CellCollector.this.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        }
                        case 3:
                        case 4: {
                            CellCollector.this.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        }
                        default:
                            CellCollector.this.status = null;
                            break;
                    }

                    switch (connectType) {
                        case 1: {
                            CellCollector.this.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                            CellCollector.this.connected = true;
                            break;
                        }
                        case 2: {
                            CellCollector.this.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                            CellCollector.this.connected = true;
                            break;
                        }
                        default:
                            break;
                    }

                    // Reads the outer connected field, which by now reflects this intent's connect
                    // type.
                    if (CellCollector.this.listener != null)
                        CellCollector.this.listener.onStateChanged(connected);
                }
            } catch (Exception e) {
                // On any exception the status is cleared, but connected and progress keep whatever
                // they held when the failure happened, and the listener is not called.
                CellCollector.this.status = null;
            }
        }
    }

    public interface Listener {
        void onStateChanged(boolean connected);
    }
}
