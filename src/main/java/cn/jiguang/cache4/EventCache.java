/*
 * Keeps a local JSON cache of event records, one record per event id, and later reports that cache
 * in chunks of limited size. cacheEvent runs on the thread pool and drops bundles that have no id
 * or that repeat quickly. It loads the cached document through JCoreManager.onEvent, merges the
 * bundle into a matching record or appends a new one, then stores the document again.
 * uploadCachedEvents does work only when the time read in isCacheExpired is at least expireMillis
 * old; it splits the cached array with buildChunks, reports each chunk through ReportHelper,
 * restamps that time and deletes the cache file. Duplicate detection relies on the static
 * lastBundle and lastBundleTime.
 */
package cn.jiguang.cache4;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.info.ReportHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class EventCache {
    public static EventCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private EventCache() {}

    /**
     * INSTANCE is built once, when InstanceHolder is first initialized, so getInstance needs no
     * locking of its own.
     */
    public static final class InstanceHolder {
        public static final EventCache INSTANCE = new EventCache();

        public static EventCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Holds the extra, id and event-name values of the last accepted bundle. isDuplicateEvent
     * reads and replaces these fields, and because they are static every caller shares them.
     */
    public static Bundle lastBundle;
    public static long lastBundleTime = 0L;

    public static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getLogTag() {
        return logTag;
    }
    public static String cacheFileName = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getCacheFileName() {
        return cacheFileName;
    }
    public static String arrayKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getArrayKey() {
        return arrayKey;
    }
    public static String timestampsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String countsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String idKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getIdKey() {
        return idKey;
    }
    public static String extraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String eventName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 72 hours is 72 × 3600 × 1000 = 259,200,000 ms; isCacheExpired compares the age of the stored
     * time against this value.
     */
    public static long expireMillis = 72L * 3600L * 1000L;

    public static String getExtraKey() {
        return extraKey;
    }
    public static String specialEvent = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getSpecialEvent() {
        return specialEvent;
    }

    /**
     * Runs the upload on ThreadPoolManager, and every Throwable is caught inside the task, so
     * failures never reach the caller.
     */
    public void uploadCachedEvents(final Context context) {
        ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
            @Override
            public void doWork() {
                try {
                    if (context == null) {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    // The stored time is rewritten after each successful upload and whenever
                    // mergeEventRecord creates a new record. Either event pushes the next upload
                    // back by expireMillis.
                    if (!checkCacheExpired(EventCache.this, context)) {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The result is cast to JSONObject and used as the cached document; a null
                    // result counts as an empty cache.
                    JSONObject cacheEvent = (JSONObject) JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 42, null, null, getCacheFileName());
                    if (cacheEvent == null) {
                        cacheEvent = new JSONObject();
                    }

                    JSONArray arrayObj = cacheEvent.optJSONArray(getArrayKey());
                    if (arrayObj == null) {
                        arrayObj = new JSONArray();
                    }

                    // An empty array only logs and leaves the cache file in place.
                    if (arrayObj != null && arrayObj.length() != 0) {
                        ArrayList<JSONArray> arrays = splitIntoChunks(arrayObj);
                        if (arrays == null || arrays.isEmpty()) {
                            return;
                        }

                        int counts = arrays.size();
                        int index = 0;

                        // Chunks are numbered starting from 1
                        while (index < counts) {
                            // Each report wraps one chunk with its position, the chunk count and a
                            // fresh random UUID; with 3 chunks the positions are 1, 2 and 3, each
                            // paired with count 3.
                            JSONObject object = new JSONObject();
                            JSONArray arr = arrays.get(index);
                            String indexKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                            index++;

                            object.put(indexKey, index);
                            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), counts);
                            object.put(getArrayKey(), arr);
                            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());
                            ReportHelper.fillCommonInfo(context, object, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            ReportHelper.reportEventObject(context, object);
                        }

                        // These steps run only after every chunk has reached reportEventObject
                        // without a throw. A throw skips both, so the file is kept and the expiry
                        // check passes again on the next call.
                        ActionRunner.write(context, new Setting[]{Setting.createLongZeroB().setValue(System.currentTimeMillis())});
                        context.deleteFile(getCacheFileName());
                        return;
                    } else {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (Throwable tr) {
                }

            }
        }, 15000);
    }

    /**
     * Queues the merge of one bundle into the cached document and returns at once; all validation
     * happens inside the pool task.
     */
    @TargetApi(19)
    public void cacheEvent(final Context context, final Bundle bundle) {
        ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new Runnable() {
            @Override
            public void run() {
                // Locking on the class makes the read, modify and write of the cache file run one
                // cacheEvent task at a time, and the duplicate check runs under the same lock.
                synchronized (EventCache.class) {
                    if (context == null) {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    if (bundle == null) {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    // A bundle without an id is dropped before the cache is touched.
                    String eventKey = bundle.getString(getIdKey());
                    Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventKey);
                    if (TextUtils.isEmpty(eventKey)) {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    // A bundle matching the last accepted one within 300 ms is not counted again.
                    if (checkDuplicateEvent(EventCache.this, bundle)) {
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(bundle));
                    try {
                        JSONObject cacheEvent = (JSONObject) JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 42, null, null, getCacheFileName());
                        if (cacheEvent == null) {
                            cacheEvent = new JSONObject();
                        }

                        JSONArray arrayObj = cacheEvent.optJSONArray(getArrayKey());
                        if (arrayObj == null) {
                            arrayObj = new JSONArray();
                        }

                        boolean merged = false;

                        // The search stops at the first record whose id matches. The merged record
                        // is removed from its slot and appended at the end, so the array ends in
                        // order of latest update, and the break keeps the removal from disturbing
                        // the loop.
                        for (int index = 0; index < arrayObj.length(); ++index) {
                            JSONObject object = (JSONObject) arrayObj.get(index);
                            if (object != null) {
                                String idValue = object.optString(getIdKey());
                                if (!TextUtils.isEmpty(idValue) && idValue.equals(eventKey)) {
                                    JSONObject target;
                                    // The special event is only merged when its extra data matches too
                                    if (getSpecialEvent().equals(eventKey) && object.has(getExtraKey())) {
                                        // The stored extra is a JSONObject (see mergeEventRecord),
                                        // so getString returns its JSON text, which must equal the
                                        // bundle's raw string. On a mismatch the search continues,
                                        // and if no record matches, a separate record is appended.
                                        String extraValue = bundle.getString(getExtraKey());
                                        String objectExtra = object.getString(getExtraKey());
                                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}) + extraValue + StringDecoder.decode(new byte[]{}, new byte[]{}) + objectExtra);
                                        if (TextUtils.isEmpty(extraValue) || TextUtils.isEmpty(objectExtra) || !objectExtra.equals(extraValue)) {
                                            continue;
                                        }

                                        target = mergeEventRecord(EventCache.this, context, object, bundle);
                                        arrayObj.remove(index);
                                        arrayObj.put(target);
                                        merged = true;
                                        break;
                                    }

                                    // Other ids, and the special id when the record has no extra,
                                    // merge on the id alone.
                                    target = mergeEventRecord(EventCache.this, context, object, bundle);
                                    arrayObj.remove(index);
                                    arrayObj.put(target);
                                    merged = true;
                                    break;
                                }
                            }
                        }

                        // No matching record was found, so a fresh record is built from the bundle
                        // alone.
                        if (!merged) {
                            arrayObj.put(mergeEventRecord(EventCache.this, context, null, bundle));
                        }

                        cacheEvent.put(getArrayKey(), arrayObj);
                        Logger.debug(getLogTag(), StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheEvent);
                        // Writes the whole document back; any throw earlier in the block skips
                        // this write, so the stored cache stays as it was.
                        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 41, null, null, getCacheFileName(), cacheEvent);
                    } catch (Throwable tr) {
                    }

                }
            }
        });
    }

    /**
     * Returns null for null or empty input, or when encoding fails.
     */
    public static ArrayList<JSONArray> splitIntoChunks(JSONArray events) {
        return buildChunks(events);
    }

    /**
     * Updates a record in place, or creates one when object is null. It refreshes the timestamps
     * and the per-status counts, then copies the id and the parsed extra from the bundle.
     */
    private JSONObject mergeEventRecord(Context context, JSONObject object, Bundle bundle) {
        if (object == null) {
            object = new JSONObject();
        }

        try {
            // Without an event-name value the record is returned unchanged. When object was null,
            // that is an empty JSONObject, which cacheEvent still appends.
            if (TextUtils.isEmpty(bundle.getString(eventName))) {
                return object;
            }

            long timeMillis = System.currentTimeMillis();
            JSONArray timestampsArray;
            // Keeps the first timestamp and replaces the second one with the latest
            if (object.has(timestampsKey)) {
                // Timestamps are in seconds: [100] becomes [100, 250], and a later call turns
                // [100, 250] into [100, 400].
                timestampsArray = object.optJSONArray(timestampsKey);
                int v4 = timestampsArray.length();
                if (v4 <= 1) {
                    timestampsArray.put(timeMillis / 1000L);
                } else if (v4 > 1) {
                    timestampsArray.put(1, timeMillis / 1000L);
                }
            } else {
                timestampsArray = new JSONArray();
                timestampsArray.put(timeMillis / 1000L);
                // Only a brand-new record writes the time read by isCacheExpired, stored in
                // milliseconds, not the seconds kept in the array.
                ActionRunner.write(context, new Setting[]{Setting.createLongZeroB().setValue(timeMillis)});
                object.put(timestampsKey, timestampsArray);
            }

            String eventValue = bundle.getString(eventName);
            // The counts string is a list of items joined by one separator, each item being a
            // status and its count joined by another. The matching status is incremented and the
            // list is rebuilt in the same order.
            if (object.has(countsKey)) {
                String countsValue = object.optString(countsKey);
                String[] countsItems = countsValue.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

                int existFlag = 0;
                StringBuilder stringBuilder = new StringBuilder();
                for (int index = 0; index < countsItems.length; ++index) {
                    String[] statusValues = countsItems[index].split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String statusKey = statusValues[0];
                    // An item with no count part, or a count that is not a number, throws here.
                    // The catch then returns the object with its timestamps already updated but
                    // its counts, id and extra unchanged.
                    int statusCount = Integer.valueOf(statusValues[1]);
                    stringBuilder.append(statusKey);
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // eventValue is non-empty here because of the check at the top of the method.
                    if (eventValue.equals(statusKey)) {
                        existFlag = 1;
                        ++statusCount;
                        stringBuilder.append(statusCount);
                    } else {
                        stringBuilder.append(statusCount);
                    }

                    if (index != countsItems.length - 1) {
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }

                // A status not yet present is appended as a new item after a separator, in the
                // same form used for a first count.
                if (existFlag == 0) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    stringBuilder.append(eventValue);
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                object.put(countsKey, stringBuilder.toString());
            } else {
                object.put(countsKey, eventValue + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // The id is written before the extra is parsed, so an extra string that is not valid
            // JSON leaves a record with its id but without an extra.
            object.put(idKey, bundle.getString(idKey));
            JSONObject extraObject = new JSONObject(bundle.getString(extraKey));
            object.put(extraKey, extraObject);
        } catch (Throwable tr) {
            return object;
        }

        return object;
    }

    /**
     * Static forwarder so the pool tasks can reach the private method through EventCache.this.
     */
    public static JSONObject mergeEventRecord(EventCache cacheInstance, Context context, JSONObject object, Bundle bundle) {
        return cacheInstance.mergeEventRecord(context, object, bundle);
    }

    /**
     * Compares only the extra, id and event-name values, so other bundle keys never affect the
     * result. Returns true only when those values match the last accepted bundle within 300 ms.
     */
    private boolean isDuplicateEvent(Bundle bundle) {
        try {
            Bundle eventBundle = new Bundle();
            eventBundle.putString(extraKey, bundle.getString(extraKey));
            eventBundle.putString(idKey, bundle.getString(idKey));
            eventBundle.putString(eventName, bundle.getString(eventName));
            // The first call only records the bundle and its time as the reference.
            if (lastBundle == null) {
                lastBundle = eventBundle;
                lastBundleTime = System.currentTimeMillis();
                return false;
            }

            // The same event repeated within 300 ms counts as a duplicate
            long currentTime = System.currentTimeMillis();
            if (this.bundlesEqual(lastBundle, eventBundle) && Math.abs(currentTime - lastBundleTime) < 300L) {
                return true;
            }

            // Only accepted bundles move the reference time. With an event accepted at t=0, a
            // repeat at 200 ms is dropped, while a repeat at 350 ms is accepted and becomes the
            // new reference.
            lastBundleTime = currentTime;
            lastBundle = eventBundle;
        } catch (Throwable tr) {
            return false;
        }

        return false;
    }

    /**
     * Returns false as soon as any key or value differs, and also when anything throws.
     */
    private boolean bundlesEqual(Bundle bundleA, Bundle bundleB) {
        try {
            if (bundleA.size() != bundleB.size()) {
                return false;
            }

            // Because the sizes are equal, checking the union of keys rejects any key that appears
            // in only one bundle.
            Set<String> keys = new HashSet<>(bundleA.keySet());
            keys.addAll(bundleB.keySet());

            for (String key : keys) {
                if (!bundleA.containsKey(key) || !bundleB.containsKey(key)) {
                    return false;
                }

                Object valueA = bundleA.get(key);
                Object valueB = bundleB.get(key);
                if (valueA instanceof Bundle && valueB instanceof Bundle && !bundlesEqual((Bundle) valueA, (Bundle) valueB)) {
                    return false;
                }

                // A null value matches only null; other values are compared with equals.
                if (valueA == null) {
                    if (valueB != null) {
                        return false;
                    }
                } else if (!valueA.equals(valueB)) {
                    return false;
                }
            }

            return true;
        } catch (Throwable tr) {
            return false;
        }
    }

    public static boolean checkDuplicateEvent(EventCache cacheInstance, Bundle bundle) {
        return cacheInstance.isDuplicateEvent(bundle);
    }

    // Splits the events into chunks of at most 100 KB each
    public static ArrayList<JSONArray> buildChunks(JSONArray events) {
        // Packs events greedily in order. For objects of 60,000, 50,000 and 30,000 bytes, the
        // running total reaches 110,000 at the second object, so the result is [A] and [B, C],
        // where the total restarts at 50,000 and ends at 80,000.
        if (events != null && events.length() != 0) {
            try {
                JSONArray chunkArray = new JSONArray();
                ArrayList<JSONArray> result = new ArrayList<>();
                int total = 0;

                for (int index = 0; index < events.length(); ++index) {
                    JSONObject object = events.optJSONObject(index);
                    // Null and empty objects are skipped. If every object is skipped, the result
                    // is an empty list, which uploadCachedEvents treats like null.
                    if (object != null && object.length() != 0) {
                        // Sizes are the byte length of each object's JSON text. An unsupported
                        // charset name lands in the first catch, and the method then returns null.
                        int objectLength = object.toString().getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})).length;
                        total += objectLength;
                        if (total > 102400) {
                            // An object over the limit on its own still gets a chunk by itself.
                            // This check avoids adding an empty chunk when the first object
                            // already exceeds the limit.
                            if (chunkArray.length() > 0) {
                                result.add(chunkArray);
                            }

                            chunkArray = new JSONArray();
                            chunkArray.put(object);
                            total = objectLength;
                        } else {
                            chunkArray.put(object);
                        }
                    }
                }

                // The last chunk is still open after the loop, so it has to be added here.
                if (chunkArray.length() > 0) {
                    result.add(chunkArray);
                }

                return result;
            } catch (UnsupportedEncodingException ex) {
                Logger.warn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            } catch (Throwable tr) {
                Logger.warn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + tr.getMessage());
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Compares the time read through Setting.createLongZeroB(), which upload and new-record
     * creation write, with the current time.
     */
    private boolean isCacheExpired(Context context) {
        Long cachedTime = ActionRunner.read(context, Setting.createLongZeroB());
        // Math.abs means a stored time lying in the future also counts as expired once it is
        // expireMillis away.
        long timeDiff = Math.abs(System.currentTimeMillis() - cachedTime);
        return timeDiff >= expireMillis;
    }

    /**
     * Static forwarder so the pool task can reach the private check through EventCache.this.
     */
    public static boolean checkCacheExpired(EventCache cacheInstance, Context context) {
        return cacheInstance.isCacheExpired(context);
    }
}
