/*
 * Resolves the app key and the channel and caches them in static fields. Each getter first returns
 * the cached value. If there is none, it tries a ReflectHelper source and then reads the
 * manifest's application meta-data through getMetaDataString. The key is lowercased and the
 * channel is passed through StringUtils.removePattern. Errors are swallowed, so callers may get
 * null or "".
 */
package cn.jiguang.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import cn.jiguang.log.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class AppMetaData {

  /**
   * Starts as "" so that getAppKey's isEmpty check triggers a lookup. A failed lookup leaves it
   * empty, and the next call tries again.
   */
  public static String appKey = "";
  /**
   * Null means the lookup has not succeeded yet. getChannel retries only while it is null, so an
   * empty string from removePattern stays cached.
   */
  public static String channel;

  public static String getAppKey(Context context) {
    if (TextUtils.isEmpty(appKey)) {
      appKey = ReflectHelper.getStaticString();
    }
    if (TextUtils.isEmpty(appKey)) {
      try {
        if (context != null) {
          ApplicationInfo appInfo = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
          if (appInfo != null && appInfo.metaData != null) {
            appKey = getMetaDataString(appInfo.metaData, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(appKey)) {
              // Lowercasing uses the device's default Locale, so the result can depend on locale
              // settings.
              appKey = appKey.toLowerCase(Locale.getDefault());
            }
          }
        } else {
          Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
      } catch (Throwable e) {
      }
    }
    return appKey;
  }

  public static String getMetaDataString(Bundle bundle, String key) {
    if (bundle == null) {
      return null;
    }
    // bundle.get returns the value under any type, so a numeric meta-data value such as 123 comes
    // back as "123" through toString.
    Object obj = bundle.get(key);
    if (obj == null) {
      return null;
    }
    return obj.toString();

  }

  public static String getChannel(Context context) {
    // With a null context no lookup happens, and the current cached value, possibly null, is
    // returned.
    if (channel == null && context != null) {
      try {
        channel = ReflectHelper.getStringFromService(context);
        if (channel != null) {
          Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
        } else {
          ApplicationInfo appInfo = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
          if (appInfo != null && appInfo.metaData != null) {
            channel = getMetaDataString(appInfo.metaData, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(channel)) {
              // removePattern returns "" for blank input; otherwise it deletes every match of a
              // decoded regular expression.
              channel = StringUtils.removePattern(channel);
            }

          }
          Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
        }
      } catch (Throwable e) {
      }
    }
    return channel;
  }
}
