package cn.jiguang.throttle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.cache.ServiceCache;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;

import java.util.HashMap;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class CacheThrottle {
    public static HashMap<Integer, Pair<Long, Integer>> callRecords = new HashMap<>();

    /**
     * Supplies the values returned by fetchCached
     */
    public interface Provider {
        Object loadStored();

        Object loadCached();

        void saveCached(Object obj);

        Object fetchRemote();
    }

    public static boolean isEmptyResult(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return TextUtils.isEmpty((String) obj);
        }
        if (obj instanceof List) {
            return ((List) obj).isEmpty();
        }
        return false;
    }

    public static abstract class BaseProvider implements Provider {
        @Override
        public Object loadStored() {
            return null;
        }
    }

    /**
     * Returns the value for a service type. With a delay of -1 the provider's cached value is used and a remote
     * fetch is only made when it is empty and the request is allowed. With a delay of 0 the value is always fetched.
     * With any other delay the stored value is reused within that delay, otherwise it is fetched if the request is allowed.
     *
     * @param context context
     * @param servicetype servicetype
     * @param countIn24Hours maximum number of requests, unlimited when not positive
     * @param intervalTime minimum time between requests in milliseconds, one hour when not positive
     * @param provider provider
     * @return Object object
     */
    public synchronized static Object fetchCached(Context context, int servicetype, int countIn24Hours, long intervalTime, Provider provider) {
        Object obj;
        String str;
        String message;
        if (ActionController.getInstance().isBlocked(servicetype)) {
            return null;
        }
        if (countIn24Hours <= 0) {
            countIn24Hours = Integer.MAX_VALUE;
        }
        if (intervalTime <= 0) {
            intervalTime = 3600000;
        }
        int delayMillis = ActionController.getInstance().getDelayMillis(servicetype);

        if (delayMillis != -1) {
            if (delayMillis == 0) {
                obj = provider.fetchRemote();
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + obj;
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                long lastServiceFetchTime = ServiceCache.getLastFetchTime(context, servicetype);
                if (System.currentTimeMillis() - lastServiceFetchTime < delayMillis) {
                    // Within the delay, use the provider's stored value, falling back to the saved one
                    obj = provider.loadStored();
                    if (isEmptyResult(obj)) {
                        obj = ServiceCache.getCachedValue(context, servicetype);
                    }
                } else {
                    if (allowRequest(servicetype, countIn24Hours, intervalTime)) {
                        obj = provider.fetchRemote();
                        if (isEmptyResult(obj)) {
                            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + servicetype);
                        }
                    } else {
                        obj = null;
                    }
                    if (!isEmptyResult(obj)) {
                        if (obj instanceof String) {
                            ServiceCache.saveCachedValue(context, servicetype, (String) obj);
                        }
                        ServiceCache.saveLastFetchTime(context, servicetype, System.currentTimeMillis());
                    }
                }
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + obj;
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            obj = provider.loadCached();
            if (isEmptyResult(obj) && allowRequest(servicetype, countIn24Hours, intervalTime)) {
                obj = provider.fetchRemote();
                if (!isEmptyResult(obj)) {
                    provider.saveCached(obj);
                } else {
                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + servicetype);
                }
            }
            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + obj;
            str = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        Logger.info(str, message);
        return obj;
    }

    /**
     * Determine whether the time since the last allowed call is at least timeInterval and the number of calls is below the limit
     *
     * @param type type
     * @param countIn24Hours maximum number of calls
     * @param timeInterval minimum time between calls
     * @return if allow the function to be called
     */
    public static boolean allowRequest(int type, int countIn24Hours, long timeInterval) {
        long currentTime = System.currentTimeMillis();
        int count = 0;

        if (callRecords.containsKey(type)) {
            Pair<Long, Integer> pair = callRecords.get(type);
            // If the interval is less than timeInterval, do not allow the function to be called
            if (Math.abs(currentTime - pair.first) < timeInterval) {
                return false;
            }

            count = pair.second;
            // If the number of executions has reached countIn24Hours, do not allow the function to be called
            if (count >= countIn24Hours) {
                return false;
            }
        }

        Pair<Long, Integer> pair = new Pair<>(currentTime, count + 1);// Add a count
        callRecords.put(type, pair);
        return true;
    }

    /**
     * Same as the full form, with the default request interval
     *
     * @param context context
     * @param serviceType servicetype
     * @param countIn24Hours maximum number of requests
     * @param provider provider
     * @return object
     */
    public synchronized static Object fetchCached(Context context, int serviceType, int countIn24Hours, Provider provider) {
        return fetchCached(context, serviceType, countIn24Hours, 0L, provider);
    }

    /**
     * Same as the full form, with no request count limit and the default request interval
     *
     * @param context context
     * @param serviceType service type
     * @param provider provider
     * @return object
     */
    public synchronized static Object fetchCached(Context context, int serviceType, Provider provider) {
        return fetchCached(context, serviceType, 0, provider);
    }
}
