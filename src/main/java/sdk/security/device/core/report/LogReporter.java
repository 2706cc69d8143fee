/*
 * Writes log lines through a ReportConfig's logger and delivers formatted payloads, keeping
 * undelivered ones in a small persisted queue. Most log methods only forward to config.logger,
 * while logWithContext and storeLog go through Sender and PairStore. Sender stores each payload in
 * PairStore first. A new thread then sends it and, on success, drains up to four older entries,
 * each deleted by value once its request returns a result. PairStore keeps an insertion-ordered
 * key/value map as a JSON array under one ConfigStore key, and IncrementingCounter keeps persisted
 * counters in the same ConfigStore.
 */
package sdk.security.device.core.report;

import android.content.Context;
import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;
import sdk.security.device.core.config.SdkConfig;
import sdk.security.device.core.net.LogRequest;
import app.sdk.core.net.impl.EncodedRequest;
import app.sdk.core.net.impl.ParamRequest;
import sdk.security.device.core.runtime.ReportConfig;
import sdk.core.base.internal.util.ConfigStore;
import sdk.security.device.core.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class LogReporter {
    // 核心日志处理方法
    public static synchronized void logWithContext(Context context, ReportConfig config,
                                                   String tag, String message) {
        // A null context or config drops the message silently.
        if(context == null || config == null) {
            return;
        }
        // The tag becomes the category from which the logger builds the payload; the message
        // travels along and ends up as that payload's storage key.
        Sender.sendWithLogger(context, config.logger, tag, message);
    }
    
    // 带堆栈的错误日志
    public static void logWithTrace(ReportConfig config, String tag, String msg, Throwable throwable, String extra) {
        // Only config is checked; its logger is used as is.
        if (config == null) return;
        ReportLogger logger = config.logger;
        logger.logThrowableWithExtra(tag, msg, throwable, extra);
    }

    // 异常日志记录
    public static void logException(ReportConfig config, String context, Throwable throwable) {
        if (config == null || throwable == null || throwable.getClass() == null) return;
        // The exception's simple class name serves as the message, so a java.io.IOException is
        // logged as "IOException".
        config.logger.logThrowable(context, throwable.getClass().getSimpleName(), throwable);
    }

    // 普通信息日志
    public static void logInfo(ReportConfig config, String tag, String message) {
        if (config == null) return;
        config.logger.logLine(tag, message);
    }

    // 错误日志记录
    public static void logError(ReportConfig config, String tag, String message, Throwable throwable) {
        if (config == null) return;
        config.logger.logThrowable(tag, message, throwable);
    }

    // 事件日志记录
    public static void logEvent(ReportConfig config, String context, String eventName, String eventData) {
        if (config == null) return;
        config.logger.logWithDetail(context, eventName, eventData);
    }
    
    // 保存日志到存储
    public static synchronized void storeLog(Context context, ReportConfig config, String tag, String data) {
        // Stores a payload without sending it; the payload built from the tag is the stored value
        // and data is its key, and a later drain in Sender delivers it.
        if (context == null || config == null) {
            return;
        }
        try {
            String category = config.logger.buildPayload(tag);
            PairStore.putValue(context, category, data);
        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }
    
    // 可追踪事件日志
    public static void logOperation(ReportConfig config, String source, String name, String params) {
        if (config == null) return;
        config.logger.recordOperation(source, name, params);
    }
    
    // 发送日志
    public static final class Sender {
        
        // 使用指定日志记录器发送
        public static synchronized void sendWithLogger(Context context, ReportLogger logger,
                                                String category, String logMessage) {
            // logMessage may be null here; only the category is required to build a payload.
            if(context == null || logger == null || category == null) {
                return;
            }
            String formattedMessage = logger.buildPayload(category);
            // The formatted payload goes into sendInBackground's logMessage parameter and the
            // caller's raw message into its category parameter.
            sendInBackground(context, formattedMessage, logMessage);
        }
        
        // 后台异步发送
        public static synchronized void sendInBackground(final Context context,
                                                  final String logMessage,
                                                  final String category) {
            if(context == null) {
                return;
            }
            
            // The payload is stored before any network attempt, so it stays queued if delivery
            // fails; an empty payload skips storing and only drains.
            if (!TextUtils.isEmpty(logMessage)) {
                PairStore.putValue(context, logMessage, category);
            }
            
            // Each call starts its own thread, so the request never runs on the caller's thread;
            // the method returns right after starting it.
            Thread sendThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The queue is drained only if the current payload is empty or was
                            // delivered; one failure stops all sending until the next call.
                            if(TextUtils.isEmpty(logMessage) || sendOne(context, logMessage)) {
                                // At most four queued entries are sent per call: with A to E
                                // queued and X delivered, A to D go out and E waits.
                                for(int i = 0; i < 4; ++i) {
                                    String stored = PairStore.firstValue(context);
                                    if(!TextUtils.isEmpty(stored)) {
                                        // Each success removes that entry, so the next firstValue
                                        // call returns the next oldest one.
                                        if(!sendOne(context, stored)) {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    });
            sendThread.start();
        }

        // 发送单条日志
        public static boolean sendOne(Context context, String message) {
            return trySend(context, message);
        }
        
        // 尝试发送日志
        public static synchronized boolean trySend(Context context, String message) {
            String logFormat = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + message;
            LogUtil.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}), logFormat);
            
            // The request type is chosen from SdkConfig on every send.
            LogRequest validator = SdkConfig.getInstance().useParamRequest() ?
                    new ParamRequest() : new EncodedRequest();
            try {
                // A non-null result counts as delivery and removes every entry with this value,
                // duplicates included; a null result or an exception leaves it queued and returns
                // false.
                String result = validator.execute(null, context, message);
                if(result != null) {
                    PairStore.removeByValue(context, message);
                    return true;
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }
            return false;
        }
    }
    
    // 会话计数
    public static final class SessionCounter {
        public static final String counterKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        
        public static synchronized long nextSession(Context context) {
            // Each counter class keeps its own key constant and shares the increment logic.
            return IncrementingCounter.increment(context, counterKey);
        }
    }
    
    // 事件计数
    public static final class EventCounter {
        public static final String counterKey = StringDecoder.decode(new byte[]{},
                new byte[]{});
        
        public static synchronized long nextEvent(Context context) {
            return IncrementingCounter.increment(context, counterKey);
        }
    }
    
    // 递增计数器
    public static final class IncrementingCounter {
        public static synchronized long increment(Context context, String counterKey) {
            // A missing or unparsable stored value starts the count at 0, so the first call
            // returns 1; stored "41" returns 42 and saves "42".
            long value = 0;
            try {
                String stored = ConfigStore.fetchConfig(null, context, counterKey, null);
                if (!TextUtils.isEmpty(stored)) {
                    value = Long.parseLong(stored);
                }
            } catch (Throwable throwable) {
                value = 0;
            }
            // Long.MAX_VALUE stored would wrap to Long.MIN_VALUE here.
            value++;
            
            try {
                // A failed save is ignored, and the incremented value is still returned.
                ConfigStore.saveConfig(null, context, counterKey, Long.toString(value));
            } catch (Throwable throwable) {
            }
            return value;
        }
    }
    
    // 日志存储
    public static final class PairStore {
        public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * Single ConfigStore key holding the whole queue as a JSON array of [key, value] pairs.
         */
        public static final String storeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        
        // 存储日志条目的列表类
        public static final class PairList {
            /**
             * Insertion order makes the first entry the oldest; putting an existing key updates
             * its value but keeps its position.
             */
            public final LinkedHashMap<String, String> map;
            
            public PairList() {
                super();
                this.map = new LinkedHashMap();
            }
            
            // 从JSON构造
            public PairList(String json) {
                // Each array element must be a two-element array; the first bad element stops
                // parsing, and the entries read before it are kept.
                this();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray item = jsonArray.getJSONArray(i);
                        map.put(item.getString(0), item.getString(1));
                    }
                } catch (Throwable throwable) {
                    LogUtil.error(throwable);
                }
            }
            
            // 转为JSON字符串
            public String toJson() {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        JSONArray item = new JSONArray();
                        item.put(entry.getKey()).put(entry.getValue());
                        jsonArray.put(item);
                    }
                    return jsonArray.toString();
                } catch (Throwable throwable) {
                    LogUtil.error(throwable);
                    // Falls back to an empty JSON array so callers always get valid JSON.
                    return new JSONArray().toString();
                }
            }
        }
        
        // 保存日志对到存储
        public static synchronized String putValue(Context context, String value, String key) {
            String logKey = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + value;
            // The debug line is written before validation, so rejected calls are logged too.
            LogUtil.debug(logTag, logKey);
            
            // An empty value is dropped and null is returned; no key is stored.
            if (context == null || TextUtils.isEmpty(value)) {
                return null;
            }
            
            if (TextUtils.isEmpty(key)) {
                // A missing key is replaced by a random UUID so the entry is still stored.
                key = UUID.randomUUID().toString();
            }
            
            PairList pairList = loadPairs(context);
            // The size check runs before insertion, so the map grows to 21 entries; when 21 are
            // present, all are discarded and the new entry becomes the only one.
            if (pairList.map.size() > 20) {
                pairList.map.clear();
            }
            pairList.map.put(key, value);
            savePairs(context, pairList);
            
            // Returns the key actually used, which is the generated UUID when none was given.
            return key;
        }
        
        // 获取第一个存储的日志
        public static synchronized String firstValue(Context context) {
            LogUtil.debug(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (context == null) return null;
            
            PairList pairList = loadPairs(context);
            // Returns the value of the oldest entry, or null when the store is empty.
            if (pairList.map.isEmpty()) return null;
            
            try {
                Map.Entry<String, String> entry = pairList.map.entrySet().iterator().next();
                return entry.getValue();
            } catch (Throwable throwable) {
                LogUtil.error(throwable);
            }
            return null;
        }
        
        // 根据值删除日志条目
        public static synchronized int removeByValue(Context context, String value) {
            String logKey = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + value;
            LogUtil.debug(logTag, logKey);
            if (context == null || TextUtils.isEmpty(value)) {
                return 0;
            }
            
            PairList pairList = loadPairs(context);
            if (pairList.map.isEmpty()) {
                return 0;
            }
            
            try {
                // Matching keys are collected first and removed afterwards, because removing while
                // iterating the entry set would throw ConcurrentModificationException.
                ArrayList<String> keysToRemove = new ArrayList<String>();
                for (Map.Entry<String, String> entry : pairList.map.entrySet()) {
                    if (value.equals(entry.getValue())) {
                        keysToRemove.add(entry.getKey());
                    }
                }
                
                for (String key : keysToRemove) {
                    pairList.map.remove(key);
                }
                
                // The list is saved even when nothing matched, and the number of removed entries
                // is returned.
                savePairs(context, pairList);
                return keysToRemove.size();
            } catch (Throwable throwable) {
                LogUtil.error(throwable);
            }
            
            // If anything above throws, the whole store is replaced by an empty list and the entry
            // count held at that point is returned.
            int listSize = pairList.map.size();
            savePairs(context, new PairList());
            return listSize;
        }
        
        // 从存储加载日志列表
        public static synchronized PairList loadPairs(Context context) {
            // Never returns null: a missing, empty or unreadable stored value yields an empty
            // list.
            try {
                String stored = ConfigStore.fetchConfig(null, context, storeKey, null);
                if(TextUtils.isEmpty(stored)) {
                    return new PairList();
                }
                return new PairList(stored);
            } catch (Throwable throwable) {
                LogUtil.error(throwable);
            }
            return new PairList();
        }
        
        // 保存日志列表到存储
        public static synchronized void savePairs(Context context, PairList pairList) {
            try{
                // A null list is saved as an empty array, which clears the queue.
                if (pairList == null) {
                    pairList = new PairList();
                }
                ConfigStore.saveConfig(null, context, storeKey, pairList.toJson());
            } catch(Throwable throwable) {
                LogUtil.error(throwable);
            }
        }
    }
}
