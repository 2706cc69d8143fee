/*
 * Connects incoming navigation messages to the cache and sends its report. onNavigationMessage
 * passes each message to GnssEphemerisCache and records both the wall-clock arrival time and the
 * message timestamp. If a message arrived in the last 20 seconds and no upload is running,
 * uploadIfDue joins the report lines with a separator and starts UploadTask. The task runs on the
 * shared secondary executor when one is set. It encrypts device info plus timestamp, and the
 * payload, through ChannelFactory, then puts both into its request parameters.
 */
package com.baidu.location.cache;

import android.annotation.TargetApi;
import android.location.GnssNavigationMessage;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.DeviceInfo;

import tll.rtle.rtle.support.StringDecoder;

public class GnssUploader {
    /**
     * Created once on first need and reused; its running flag keeps uploads from overlapping.
     */
    public UploadTask uploadTask;

    /**
     * Wall-clock milliseconds of the last message; 0 means none has arrived, which blocks uploads.
     */
    public long lastMessageTime = 0;
    public long lastTimestamp = 0;


    public static GnssUploader getInstance() {
        return UploadHolder.getInstance();
    }

    @TargetApi(24)
    public void onNavigationMessage(GnssNavigationMessage ev, long msTimestamp) {
        GnssEphemerisCache.getInstance().addMessage(ev, msTimestamp);
        lastMessageTime = System.currentTimeMillis();
        lastTimestamp = msTimestamp;
    }

    public void uploadIfDue() {
        if (lastMessageTime == 0) return;
        // A last message 5 s ago qualifies and one 25 s ago does not; abs also accepts a last time
        // up to 20 s ahead of the clock.
        boolean due = Math.abs(System.currentTimeMillis() - lastMessageTime) < 20000;

        if (due) {
            if (this.uploadTask == null) {
                this.uploadTask = new UploadTask();
            }
            if (this.uploadTask != null && !this.uploadTask.isRunning()) {
                // buildReport runs only here, so records are marked exported only when an upload
                // can start.
                ArrayList<String> navMessages = GnssEphemerisCache.getInstance().buildReport();
                if (navMessages != null && navMessages.size() > 0) {
                    StringBuffer outputBuffer = new StringBuffer();
                    int linesProcessed = 0;
                    for (String ephemeris : navMessages) {
                        outputBuffer.append(ephemeris);
                        linesProcessed++;
                        // The separator goes between lines, never after the last one.
                        if (linesProcessed != navMessages.size()) {
                            outputBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                    uploadTask.startUpload(outputBuffer.toString(), lastTimestamp);
                }
            }
        }
    }

    public class UploadTask extends AsyncTask2 {
        public boolean succeeded = false;
        public String payload = null;
        public boolean running = false;
        public long timestamp = 0;

        public UploadTask() {
            this.params = new HashMap<>();
        }

        /**
         * running is set before the executor is chosen, so repeat calls return at once until
         * onResult clears it.
         */
        public void startUpload(String navigationMessages, long msTimestamp) {
            if (running) return; running = true;
            payload = navigationMessages; timestamp = msTimestamp;
            ExecutorService exec = ExecutorManager.getInstance().getSecondaryExecutor();
            if (exec != null) this.executeOn(exec, StringDecoder.decode(new byte[]{}, new byte[]{}));
            else this.execute(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * succeeded is set only when the response parses as JSON and is never cleared; params are
         * emptied and running reset after every result.
         */
        @Override public void onResult(boolean success) {
            if (success && this.response != null) {
                try { new JSONObject(this.response); this.succeeded = true; } catch (Throwable ignore) { }
            }
            if (this.params != null) this.params.clear(); this.running = false;
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * A null device string is passed to encrypt unchanged. An empty encryption result falls
         * back to a decoded default. A non-empty one is trimmed and has a decoded pattern removed.
         * URL-encoding failures are swallowed, which can leave params partly filled.
         */
        @Override public void buildRequest() {
            String seed = DeviceInfo.getInstance().buildShortInfo();
            if (seed != null) {
                seed += StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp;
            }

            String encodedSeed = ChannelFactory.getInstance().encrypt(seed);
            String requestSeed;

            if (!TextUtils.isEmpty(encodedSeed)) {
                encodedSeed = encodedSeed.trim();
                requestSeed = encodedSeed.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            } else { requestSeed = StringDecoder.decode(new byte[]{}, new byte[]{}); }

            encodedSeed = ChannelFactory.getInstance().encrypt(this.payload);
            String requestPayload;

            if (!TextUtils.isEmpty(encodedSeed)) {
                encodedSeed = encodedSeed.trim();
                requestPayload = encodedSeed.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            } else { requestPayload = StringDecoder.decode(new byte[]{}, new byte[]{}); }

            try {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(requestSeed, StringDecoder.decode(new byte[]{}, new byte[]{})));
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(requestPayload, StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (Exception e) { }
        }
    }

    public static class UploadHolder {
        public static GnssUploader instance = new GnssUploader();

        public static GnssUploader getInstance() {
            return instance;
        }
    }
}
