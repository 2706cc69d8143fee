/*
 * Decides whether SDK actions, identified by integer codes, may run or be reported, and supplies
 * their reporting intervals, cache and report durations, delays and flags. Per-code ActionConfig
 * objects collected through putConfig, together with time windows in timeRanges, drive the
 * decision in isActionAllowed, which canAct, checkAction and isBlocked wrap with a global event
 * switch and an external filter. Static tables map tag names to codes, record codes already
 * reported, and list codes that are exempt, linked or given special defaults. One shared instance
 * comes from getInstance; init loads a cached configuration once through ReportConfigManager, and
 * reset drops configs and time windows so the no-configuration rules apply again.
 */
package cn.jiguang.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.ArrayMap;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;
import cn.jiguang.throttle.ActionConfig;
import cn.jiguang.throttle.ReportConfigManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 行为控制器
 */
@TargetApi(19)
public class ActionController {

    /**
     * Time windows as string pairs, start at index 0 and end at index 1, parsed with the same
     * format in isActionAllowed; an enabled config is allowed only inside one of them, so an empty
     * list denies every configured code.
     */
    public ArrayList<String[]> timeRanges;
    /**
     * Configurations keyed by action code; an empty or null map switches isActionAllowed into its
     * fixed no-configuration rules.
     */
    public Map<Integer, ActionConfig> configs;
    /**
     * Set once init has loaded the cache, so later init calls return without loading again.
     */
    public boolean initialized = false;

    /**
     * 事件名称与事件码的映射
     */
    public static Map<String, Integer> actionCodes = new ArrayMap<String, Integer>();

    /**
     * 事件是否已上报的映射
     */
    public static Map<Integer, Boolean> reportedCodes;

    /**
     * 不需要控制上报逻辑的操作码
     */
    public static ArrayList<Integer> noReportCodes;

    /**
     * 操作码对应的附属码
     */
    public static Map<Integer, Integer[]> relatedCodes;

    /**
     * 没有配置时标志位默认返回 -1 的操作码
     */
    public static ArrayList<Integer> specialCodes;
    static {
        // Tag-to-code lookups in markReported, getCacheDurationMillis and getDurationByName go
        // through this map; a tag not found gives a null code, and those methods then skip the
        // lookup and use their defaults.
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1500);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1600);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1100);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1101);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1300);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1102);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1103);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1200);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1500);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1900);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2300);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1104);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2600);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1106);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2700);
        actionCodes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2800);

        // Filled only by markReported and never cleared in this class, including by reset, so a
        // code once marked keeps getIntervalMillis at 0 for the life of the process.
        reportedCodes = new ArrayMap<Integer, Boolean>();
        noReportCodes = new ArrayList<Integer>();
        // 1800 skips the config and time checks, but only when some config exists; with no configs
        // it falls under the below-2000 rule and is denied.
        noReportCodes.add(1800);

        relatedCodes = new ArrayMap<Integer, Integer[]>();
        // Code 1022 is allowed as soon as any of 1023, 1024 or 1025 is allowed, checked in that
        // order.
        relatedCodes.put(1022, new Integer[]{1023, 1024, 1025});

        specialCodes = new ArrayList<Integer>();
        // These codes report flag -1 instead of 0 from getFlag when they have no config.
        specialCodes.add(2000);
        specialCodes.add(2002);
        specialCodes.add(2008);
        specialCodes.add(2009);
        specialCodes.add(2010);
        specialCodes.add(2011);
        specialCodes.add(2013);
    }

    // 把时间的时分秒套用到今天，并截断到整秒
    private long toTodayMillis(Date date) {
        // A null time becomes 0, which is never later than the current time, so that window cannot
        // allow anything.
        if (date == null) {
            return 0;
        }
        Date d = new Date();
        d.setHours(date.getHours());
        d.setMinutes(date.getMinutes());
        d.setSeconds(date.getSeconds());

        // The current Date carries the current milliseconds, so they are dropped to compare on
        // whole seconds; 1234567 ms becomes 1234000 ms.
        return (d.getTime() / 1000) * 1000;
    }

    public static ActionController instance = null;

    /**
     * Lazily creates the shared instance under a class lock and gives it empty time windows and
     * configs.
     */
    public static ActionController getInstance() {
        if (instance == null) {
            synchronized (ActionController.class) {
                if (instance == null) {
                    instance = new ActionController();
                }
                // These run whenever the synchronized block is entered, which happens only while
                // the instance was seen as null.
                instance.timeRanges = new ArrayList<String[]>();
                instance.configs = new ArrayMap<Integer, ActionConfig>();
            }
        }

        return instance;
    }

    // 初始化缓存
    public void init(Context context) {
        if (initialized) {
            return;
        }
        // Second check under the lock keeps two racing callers from loading the cache twice.
        synchronized (ActionController.class) {
            if (initialized) {
                return;
            }
            ReportConfigManager.getInstance().loadCache(context);
            initialized = true;
        }
    }

    public void putConfig(ActionConfig config) {
        try {
            if (configs == null) {
                configs = new ArrayMap<Integer, ActionConfig>();
            }
            // The first config for a code wins; a later config with the same code is ignored here.
            if (config != null && !configs.containsKey(config.getCode())) {
                configs.put(config.getCode(), config);
            }
            // 小于2000的事件码，同时补充一份取整到百位的事件码配置
            if (config != null && config.getCode() < 2000) {
                // Integer division rounds down to the hundred, so 1234 also gets a 1200 entry
                // copied from its settings.
                int twoBitCode = config.getCode() / 100 * 100;
                // Codes 1100 to 1199 never create a shared 1100 entry.
                if (twoBitCode != 1100) {
                    // An existing hundred-level entry is kept; a new one is always enabled,
                    // whatever the source config says.
                    if (!configs.containsKey(twoBitCode)) {
                        ActionConfig config2Bit = new ActionConfig();
                        config2Bit.setCode(twoBitCode);
                        config2Bit.setEnabled(true);
                        config2Bit.setInterval(config.getInterval());
                        config2Bit.setCacheDuration(config.getCacheDuration());
                        config2Bit.setQuota(config.getQuota());
                        config2Bit.setReportDuration(config.getReportDuration());
                        config2Bit.setFlag(config.getFlag()); // 标记位也继承原配置
                        config2Bit.setDelay(config.getDelay()); // 延时也继承原配置
                        configs.put(twoBitCode, config2Bit);
                    }
                }
            }

        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }

    }

    /**
     * 标志该事件已上报
     */
    public synchronized void markReported(String tag) {
        // Records the tag's code only the first time; synchronized on the instance like
        // getIntervalMillis, which reads the same map.
        try {
            if (actionCodes != null) {
                Integer code = actionCodes.get(tag);
                if (reportedCodes != null && code != null) {
                    if (!reportedCodes.containsKey(code)) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                        reportedCodes.put(code, true);
                    }
                }
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }


    }

    /**
     * 是否行为是允许的
     * @param code
     *            - 操作码
     * @return true：允许， false：不允许
     */
    public boolean isActionAllowed(int code) {
        boolean allow = false;
        boolean enabled = false;

        try {

            // 没有任何配置时，只允许部分2000以上的操作码
            if (configs == null || configs.size() == 0) {

                String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + code;
                if (code >= 2000) {
                    log += StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    log += StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), log);

                // For example 2100 returns true, 2013 false, 2300 false and 1500 false.
                if (code >= 2000 && code < 2300) {
                    if (code == 2004 || code == 2005 || code == 2007 || code == 2013) {
                        return false;
                    }
                    return true;
                }

                return false;
            }

            // Exempt codes pass without needing a config or a time window.
            if (noReportCodes.contains(code)) {
                return true;
            }

            // 检查是否有关联关系
            Integer[] relatedCodes = ActionController.relatedCodes.get(code);
            // For 1022, if 1024 is the first allowed link, the config stored under 1024 has its
            // code set to 1022, is also stored under 1022 when that key is free, and 1022 is
            // allowed.
            if (relatedCodes != null && relatedCodes.length > 0) {
                for (int relatedCode : relatedCodes) {
                    if (isActionAllowed(relatedCode)) {
                        ActionConfig config = configs.get(relatedCode);
                        if (config != null) {
                            config.setCode(code); // 设置新的原码
                            if (!configs.containsKey(code)) {
                                configs.put(code, config);
                            }
                        }
                        return true;
                    }
                }
            }
            // A missing config counts as disabled, and the result is false whatever the time
            // windows say.
            ActionConfig config = configs.get(code);
            enabled = config != null ? config.isEnabled() : false;

            // 检查时间
            long nowInMilliseconds = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The current time must be strictly after the start and strictly before the end of
            // some window, both moved onto today; the first match ends the scan.
            for (int i = 0; i < timeRanges.size(); i++) {
                String[] times = timeRanges.get(i);
                long v1 = toTodayMillis(format.parse(times[1]));
                if (v1 > nowInMilliseconds) {
                    long v2 = toTodayMillis(format.parse(times[0]));
                    if (nowInMilliseconds > v2) {
                        allow = true;
                        break;
                    }
                }
            }

        } catch (Throwable th) {
            // A parse or lookup failure ends the checks; the result then uses whatever enabled and
            // allow held at that point.
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }

        // Enabled codes still depend on the time windows.
        if (enabled) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + allow);
            return allow;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Disabled, unconfigured and failed lookups are all denied.
        return false;
    }

    /**
     * 得到获得活动上报的时间间隔
     * @param code
     *            - 活动编号
     * @return 多少毫秒上传一次,0表示不需要上传
     */
    public synchronized int getIntervalMillis(int code) {
        int v = 0;

        try {

            // reportedCodes中是否含有此事件
            if (reportedCodes != null && reportedCodes.containsKey(code)) {
                return 0;
            }

            if (configs != null && configs.containsKey(code)) {
                ActionConfig config = configs.get(code);
                if (config != null) {
                    // Seconds to milliseconds, for example 30 becomes 30000; codes without a
                    // config give 0.
                    v = config.getInterval() * 1000; // 换算成毫秒
                }
            }

        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }

        return v;
    }

    /**
     * 得到缓存的周期毫秒, 如果没有配置,返回默认时长24小时
     * @param tag
     *            - 活动名称
     * @return 毫秒数
     */
    public long getCacheDurationMillis(String tag) {
        // 86400000 ms is 24 hours, used for unknown tags and codes without a config.
        long durationInMilliseconds = 86400000L;
        try {
            if (actionCodes != null) {
                Integer code = actionCodes.get(tag);
                if (configs != null && code != null && configs.containsKey(code)) {
                    ActionConfig config = configs.get(code);
                    if (config != null) {
                        // The configured value is in minutes, so 60 becomes 3600000 ms.
                        durationInMilliseconds = config.getCacheDuration() * 60 * 1000;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        return durationInMilliseconds;
    }

    /**
     * 重置和时间有关的配置
     */
    public void reset() {
        // After this, isActionAllowed falls back to its no-configuration rules until putConfig
        // adds entries again; reportedCodes is left as it is.
        timeRanges = new ArrayList<String[]>();
        configs = new ArrayMap<Integer, ActionConfig>();
    }

    /**
     * 获得信息补的标志
     */
    public int getFlag(int code) {
        try {
            if (configs != null && configs.containsKey(code)) {
                ActionConfig config = configs.get(code);

                if (config != null) {
                    return config.getFlag();
                }
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }

        // 没有配置时，特殊操作码默认返回 -1
        return specialCodes.contains(code) ? -1 : 0;

    }

    /**
     * 获得活动成功上报之后多少时长后再次上报, 如果没有配置,返回默认时长24小时
     *
     * @return 持续毫秒数
     */
    public long getDurationByName(String tag) {
        try {
            if (actionCodes != null) {
                Integer code = actionCodes.get(tag);
                if (configs != null && code != null && configs.containsKey(code)) {
                    ActionConfig config = configs.get(code);
                    if (config != null) {
                        // Minutes to milliseconds, as in getCacheDurationMillis.
                        return config.getReportDuration() * 60 * 1000;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        return 86400000L;
    }

    /**
     * 获取活动事件延迟的毫秒数
     */
    public int getDelayMillis(int code) {
        int delayMillis = 0;
        try {
            // Codes of zero or below skip the lookup and give 0.
            if (configs != null && code > 0 && configs.containsKey(code)) {
                ActionConfig config = configs.get(code);
                if (config != null) {
                    delayMillis = config.getDelay();
                    // Only positive minutes are converted; zero or negative values are returned as
                    // they are.
                    if(delayMillis > 0){
                        delayMillis = delayMillis * 60 * 1000;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMillis);

        return delayMillis;
    }

    public boolean canAct(int actionCode) {
        boolean result = false;

        // With events switched off, nothing can act, before any config is consulted.
        if (!SdkUtils.isEventEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkUtils.isEventEnabled());
            return false;
        }

        ActionController actionController = ActionController.getInstance();
        // Requires both the config and time check and the external filter to pass.
        if (!actionController.isActionAllowed(actionCode) || ActionFilter.isFiltered(actionCode)) {
            result = false;
        } else {
            result = true;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);

        return result;

    }


    /**
     * 是否可以做某行为
     * @return 是否可以做
     */
    public boolean checkAction(int actionCode) {
        // Like canAct but without consulting ActionFilter.
        if (!SdkUtils.isEventEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkUtils.isEventEnabled());
            return false;
        }
        boolean rslt = getInstance().isActionAllowed(actionCode);

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + rslt);

        return rslt;
    }

    public boolean isBlocked(int actionCode) {
        boolean result = false;
        // Returns the reverse of canAct: switched-off events, denial or filtering all count as
        // blocked.
        if (!SdkUtils.isEventEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkUtils.isEventEnabled());
            return true;
        }
        ActionController actionController = ActionController.getInstance();
        if (!actionController.isActionAllowed(actionCode) || ActionFilter.isFiltered(actionCode)) {
            result = true;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        return result;
    }


}
