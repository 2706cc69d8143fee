/*
 * Sends batches of string keys, each optionally paired with an encoded payload, as a form POST to
 * the service URL and tracks whether the reply was usable. submitKeys adds keys to the shared keys
 * list and starts the request, prepareRequest turns that list into numbered form parameters plus
 * device info and a timestamp, and onResult checks the reply and resets the state. The running
 * flag and failCount decide whether a new batch may start; a parseable JSON reply also empties the
 * attached buffer.
 */
package com.baidu.geofence.request;

import android.text.TextUtils;

import com.baidu.location.Jni;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class BatchUploadRequest extends AsyncTask2 {
    /**
     * Read by index alongside keys, so a non-empty list needs at least as many entries as there
     * are keys.
     */
    public ArrayList<StringBuilder> payloads;
    public List<String> keys = null;
    /**
     * Set when a batch is sent and cleared in onResult, so a second submitKeys call while a
     * request is in flight returns false and adds no keys.
     */
    public boolean running = false;
    public ClearableBuffer buffer;

    public static interface ClearableBuffer {
        public void clear();
    }

    public boolean success = false;
    /**
     * Counts consecutive failed rounds and returns to 0 on the first success; at 10, submitKeys
     * refuses every new batch.
     */
    public int failCount = 0;

    public BatchUploadRequest() {
        params = new HashMap<>();
    }

    public void setBuffer(ClearableBuffer buffer) {
        this.buffer = buffer;
    }

    public void setPayloads(ArrayList<StringBuilder> payloads) {
        this.payloads = payloads;
    }

    @Override
    public void onResult(boolean result) {
        // Reset each round so a success from an earlier batch cannot carry over into this one.
        success = false;
        if (result && response != null) {
            try {
                // only a parsable JSON response counts as success
                new JSONObject(response);
                // The buffer is cleared only after the JSON parse succeeds, so a bad reply leaves
                // its contents in place.
                if (buffer != null) {
                    buffer.clear();
                }
                success = true;
            } catch (final Exception e) {
                // an invalid response is counted as a failure below
            }
        }
        // For example, three failed rounds in a row give failCount 3, and one success brings it
        // back to 0.
        if (!success) {
            failCount++;
        }
        if (success) {
            failCount = 0;
        }
        // Empties the key list even when prepareRequest has already cleared it, so keys never
        // carry into the next batch.
        keys.clear();
        running = false;
    }

    public boolean submitKeys(String[] keys) {
        if (running || failCount >= 10) {
            return false;
        }
        // New keys are added to any keys already in the list, and the list is created lazily on
        // the first key.
        if (keys != null) {
            for (final String key : keys) {
                if (this.keys == null) {
                    this.keys = new ArrayList<String>();
                }
                this.keys.add(key);
            }
        }
        // A null or empty array with no keys waiting sends nothing and returns false without
        // setting running.
        if (this.keys != null && this.keys.size() > 0) {
            running = true;
            ExecutorService es = ExecutorManager.getInstance()
                    .getSecondaryExecutor();
            // Uses the secondary executor when one exists and otherwise uses postFormAsync; both
            // paths end in onResult.
            if (es != null) {
                runPost(es, LocationState.getServiceUrl());
            } else {
                postFormAsync(LocationState.getServiceUrl());
            }

            return true;
        }

        return false;

    }


    @Override
    public void prepareRequest() {
        // Clearing first keeps parameters from the previous batch out of this request.
        params.clear();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        url = LocationState.getServiceUrl();
        // Key i becomes parameter i; for example, with two keys and a non-empty payload list,
        // payloads.get(0) and payloads.get(1) are each encoded with Jni.encode and appended to
        // their key.
        for (int i = 0; i < keys.size(); i++) {
            if (payloads != null && !payloads.isEmpty() && !TextUtils.isEmpty(payloads.get(i).toString())) {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}), keys.get(i) + StringDecoder.decode(new byte[]{}, new byte[]{}) + Jni.encode(payloads.get(i).toString()));

            } else {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}), keys.get(i));
            }
        }
        // The device info string is sent only in Jni.encode form.
        String message = DeviceInfo.getInstance().buildFullInfo()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Jni.encode(message));
        // A fixed locale keeps the formatted timestamp the same whatever the device's default
        // locale is.
        String time = String.format(Locale.CHINA,
                StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
        // After the keys are copied into params, the list is emptied so the next submitKeys call
        // starts from nothing.
        keys.clear();
    }

}
