/*
 * Caches weather results and city info per city as Gson JSON files in a cache directory under the
 * app's files dir, and keeps one almanac file in the same way. saveWeather writes the file and
 * only then records the save time, in epoch seconds, in preferences under cacheKeyPrefix plus the
 * city id. isCacheFresh compares that time with expirySeconds. The load methods read and parse a
 * file. loadWeather, loadAlmanac and loadWeatherAndNotify delete a file that is present but cannot
 * be parsed. loadWeatherAndNotify also hands the parsed result to WeatherLoader.
 */
package sdk.weather.lib.core.util;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import tll.rtle.rtle.poo.callback.WeatherCallback;
import tll.rtle.rtle.support.StringDecoder;

import raldeLia.renromex.rtle.SdkApi;
import cn.jiguang.util.IoUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import trade.cleanup.matrices.base.bean.weather.AlmanacSite;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.city.CityInfo;

/**
 * A helper to cache weather info locally.
 */
public class WeatherCache {

    /**
     * File name of the almanac, resolved inside getAppFilesDir rather than the cache directory.
     */
    public static final String almanacFileName;
    /**
     * Prefix of the preference keys that hold each city's last save time in seconds; the city id
     * is appended directly.
     */
    public static final String cacheKeyPrefix;
    public static long defaultExpirySeconds;
    /**
     * Zero means unset: isCacheFresh replaces it with defaultExpirySeconds on first use, so a
     * caller wanting another window must set it to a non-zero value.
     */
    public static long expirySeconds;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        almanacFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        cacheKeyPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        defaultExpirySeconds = 600L;
        expirySeconds = 0L;
    }


    /**
     * Whether or not cached weather info is still considered fresh.
     */
    public static boolean isCacheFresh(String forCityId) {
        // The stored value is in seconds, as written by saveWeather. A missing key yields 0, so
        // the elapsed time equals the current epoch seconds, far above any expiry, and the cache
        // counts as stale.
        long lastCacheTimeMillis = PrefsUtil.getLong(cacheKeyPrefix + forCityId, 0L);
        if (expirySeconds == 0L) {
            expirySeconds = defaultExpirySeconds;
        }
        // Example with the 600 s default: saved at 1000, now 1500 gives 500, which is fresh; now
        // 1700 gives 700, which is stale.
        long secondsSinceLastRefresh = (System.currentTimeMillis() / 1000) - lastCacheTimeMillis;
        return secondsSinceLastRefresh < expirySeconds;
    }


    public static void clearCacheEntry(String forCityId) {
        // Only the timestamp is removed; the file stays, so isCacheFresh reports stale while
        // loadWeather can still read the old data.
        PrefsUtil.remove(cacheKeyPrefix + forCityId);
    }


    /**
     * Cache the weather as a serialized string on the file system and record the time it was saved.
     */
    public static boolean saveWeather(WeatherResultBean weather, CityInfo city) {
        boolean outcome = false;
        // A null weather or city writes nothing and returns false.
        if ((weather != null) && (city != null)) {
            File weatherFile = getCacheFile(city.getCityId());
            FileWriter writer = null;
            try {
                // FileWriter truncates any existing file. The timestamp is stored only after the
                // write succeeds, so a failed write leaves the previous save time in place.
                writer = new FileWriter(weatherFile);
                writer.write(serializeWeather(weather));
                long nowSeconds = System.currentTimeMillis() / 1000;
                PrefsUtil.putLong(cacheKeyPrefix + city.getCityId(), nowSeconds);
                outcome = true;
            } catch (Exception e) {
                e.printStackTrace();
                outcome = false;
            } finally {
                // A failure while closing is only logged and does not change the outcome already
                // set.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return outcome;
    }


    public static void deleteCacheFile(String forCityId) {
        File cacheFile = getCacheFile(forCityId);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }


    public static String serializeWeather(WeatherResultBean weather) {
        return new Gson().toJson(weather);
    }


    /**
     * Returns the whole file content, or null when the file cannot be opened or read.
     */
    public static String readFile(File weatherFile) {
        FileReader reader = null;
        try {
            reader = new FileReader(weatherFile);
            CharArrayWriter writer = new CharArrayWriter();
            int len;
            char[] buf = new char[8192];
            // Copies in 8192-char chunks until read returns -1 at end of file.
            while ((len = reader.read(buf)) > 0) {
                writer.write(buf, 0, len);
            }
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }


    public static WeatherResultBean parseWeather(String weatherJson) {
        try {
            // Malformed JSON is caught here and reported as null, which the load methods treat as
            // a corrupt file.
            return new Gson().fromJson(weatherJson, new TypeToken<WeatherResultBean>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String serializeCityInfo(CityInfo city) {
        return new Gson().toJson(city);
    }


    public static CityInfo parseCityInfo(String cityInfoJson) {
        try {
            return new Gson().fromJson(cityInfoJson, new TypeToken<CityInfo>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static File getAppFilesDir() {
        File fileDir = new File(SdkApi.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The directory is created on every call when missing; the mkdirs result is ignored.
        fileDir.mkdirs();
        return fileDir;
    }


    public static File getAppCacheDir() {
        File fileDir = new File(SdkApi.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        fileDir.mkdirs();
        return fileDir;
    }


    public static File getCacheDir() {
        // Nested inside getAppCacheDir; both the per-city weather files and the city info files
        // are created here.
        File cacheDir = new File(getAppCacheDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        cacheDir.mkdirs();
        return cacheDir;
    }


    public static File getCacheFile(String forCityId) {
        String filePrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The city id is appended as is, so it must consist of valid file-name characters.
        String fileName = filePrefix + forCityId;
        File cacheFile = new File(getCacheDir(), fileName);
        return cacheFile;
    }


    /**
     * Reads the same key that saveWeather writes, using the numeric form of the id; it returns 0
     * when nothing was saved.
     */
    public static long cacheTimeForKey(long cityId) {
        return PrefsUtil.getLong(cacheKeyPrefix + cityId, 0L);
    }


    public static long cacheTimeOf(String cityId) {
        return PrefsUtil.getLong(cacheKeyPrefix + cityId, 0L);
    }


    public static File getCityInfoFile(String cityId) {
        String filePrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileName = filePrefix + cityId;
        File cacheFile = new File(getCacheDir(), fileName);
        return cacheFile;
    }


    /**
     * Unlike saveWeather, this records no timestamp and silently ignores null input and write or
     * close failures.
     */
    public static void saveCityInfo(CityInfo cityInfo) {
        if (cityInfo != null) {
            File cityInfoFile = getCityInfoFile(cityInfo.getCityId());
            FileWriter writer = null;
            try {
                writer = new FileWriter(cityInfoFile);
                writer.write(serializeCityInfo(cityInfo));
            } catch (Exception e) {
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Returns null when the file is missing or unreadable. Unlike loadWeather, it keeps a file
     * that fails to parse.
     */
    public static CityInfo loadCityInfo(String cityId) {
        File cacheFile = getCityInfoFile(cityId);
        String cityJson = readFile(cacheFile);
        if (cityJson != null) {
            return parseCityInfo(cityJson);
        }
        return null;
    }


    public static void deleteCityInfoFile(String cityId) {
        File cityInfoFile = getCityInfoFile(cityId);
        if (cityInfoFile.exists()) {
            cityInfoFile.delete();
        }
    }


    public static File getAlmanacFile() {
        String almanacContent = almanacFileName;
        File almanacFile = new File(getAppFilesDir(), almanacContent);
        return almanacFile;
    }


    public static AlmanacSite loadAlmanac() {
        File cacheFile = getAlmanacFile();
        // A missing file returns null at once, before any read is attempted.
        if (!cacheFile.exists()) {
            return null;
        }
        String cacheString = readFile(cacheFile);
        if (cacheString != null) {
            AlmanacSite cachedAlmanac = parseAlmanac(cacheString);
            if (cachedAlmanac != null) {
                return cachedAlmanac;
            } else if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        return null;
    }


    /**
     * Freshness is not checked here; callers combine this method with isCacheFresh.
     */
    public static WeatherResultBean loadWeather(String cityId) {
        File cacheFile = getCacheFile(cityId);
        String cacheString = readFile(cacheFile);
        if (cacheString != null) {
            WeatherResultBean cachedResult = parseWeather(cacheString);
            if (cachedResult != null) {
                return cachedResult;
            } else if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        return null;
    }


    /**
     * Loads the cached weather for the city and hands it to the callback; a cache file that
     * cannot be parsed is deleted.
     */
    public static boolean loadWeatherAndNotify(final WeatherCallback callback, final String cityId, final String cityName,
                                               final String provinceName, final String provinceId, final boolean isOfflineData) {
        File cacheFile = getCacheFile(cityId);
        if (!cacheFile.exists()) {
            return false;
        }
        String cacheString = readFile(cacheFile);
        if (cacheString != null) {
            WeatherResultBean cachedResult = parseWeather(cacheString);
            if (cachedResult != null) {
                // Reporting happens only for online data while Reporting.enabled is set. Clearing
                // the flag means it fires once until other code sets it again. loadSource stays 2
                // if it already is, and otherwise becomes 1.
                if ((!isOfflineData) && (Reporting.enabled)) {
                    Reporting.loadSource = Reporting.loadSource == 2 ? 2 : 1;
                    Reporting.loadTimeMillis = System.currentTimeMillis();
                    Reporting.enabled = false;
                    Reporting.reportSessionStart(StringDecoder.decode(new byte[]{}, new byte[]{}), "", 0L,
                            String.valueOf(provinceId), String.valueOf(provinceName), cityName);
                }
                // Returns true only after the parsed result has been handed on; every other path
                // returns false.
                WeatherLoader.loadWeatherPage(callback, cachedResult, cityId, 2);
                return true;
            } else if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        return false;
    }


    /**
     * Returns false for a null almanac or when writing fails; a close failure is only logged and
     * still returns true.
     */
    public static boolean saveAlmanac(AlmanacSite almanac) {
        if (almanac == null) {
            return false;
        }
        File almanacFile = getAlmanacFile();
        FileWriter writer = null;
        try {
            writer = new FileWriter(almanacFile);
            writer.write(serializeAlmanac(almanac));
            long nowSeconds = System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    public static void clearAlmanac() {
        File almanacFile = getAlmanacFile();
        if (almanacFile.exists()) {
            almanacFile.delete();
        }
    }


    public static String serializeAlmanac(AlmanacSite almanac) {
        return new Gson().toJson(almanac);
    }


    /**
     * Returns null instead of throwing when the JSON cannot be parsed.
     */
    public static AlmanacSite parseAlmanac(String valueOf) {
        try {
            AlmanacSite a = new Gson().fromJson(valueOf, new TypeToken<AlmanacSite>() {}.getType());
            return a;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
