/*
 * Builds Android Bundle payloads for analytics events and hands each one to SdkApi.dispatchEvent
 * through the single dispatch method at the end of the class. Each report method copies its
 * arguments into a fresh Bundle under keys produced by StringDecoder.decode. Optional string
 * fields are skipped when TextUtils.isEmpty reports them empty (null or zero length), and the
 * method then picks one of two numeric event codes. Static state set in the class initializer
 * supplies the default categories, the logging tags, the debugLogging switch and the userId
 * stamped onto session, timing, count and summary events. Several public methods only forward to
 * reportEvent or reportFields with fixed or reordered arguments.
 */
package app.sdk.core.analytics.events;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import tll.rtle.rtle.support.StringDecoder;

public class EventReporter
{

  /**
   * Tag for the debug line written by dispatch; it is computed once, when the class is first
   * initialized.
   */
  public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

  /**
   * First argument passed to SdkApi.dispatchEvent for every event, so all report methods share one
   * destination.
   */
  public static final String dispatchTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
  /**
   * Category that reportMessage always sends in place of a caller-supplied one.
   */
  public static final String reportCategory;
  /**
   * Category that reportCategorized always sends; it is final and assigned once in the static
   * block.
   */
  public static final String defaultCategory;
  /**
   * Boxed flag that gates every Log.d call below; the static block fixes it to FALSE, so those
   * branches stay off unless that assignment changes.
   */
  public static final Boolean debugLogging;
  public static boolean customEnabled;
  public static long sessionStartTime;
  /**
   * Sent under its own key by the session, timing, count and summary methods even when empty; it
   * starts as "" and is public, so any caller can replace it.
   */
  public static String userId;
  public static boolean enabled = true;
  public static boolean durationEnabled = true;
  public static boolean sessionEnabled = true;
  public static boolean timingEnabled = true;
  public static int eventCount;
  public static boolean dispatchEnabled;
  public static long lastReportTime;
  public static boolean reportingEnabled;
  public static boolean networkEnabled;
  public static String debugTag;

  /**
   * Runs once, on the first use of the class. Every final field not set at its declaration must be
   * assigned here before any report method can run.
   */
  static
  {
    // Most decoded values below are discarded; only the assigned ones are kept.
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    defaultCategory = StringDecoder.decode(new byte[]{}, new byte[]{});

    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    reportCategory = StringDecoder.decode(new byte[]{}, new byte[]{});

    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    debugLogging = Boolean.FALSE;
    sessionStartTime = 0L;
    eventCount = 0;

    dispatchEnabled = false;
    reportingEnabled = true;
    networkEnabled = true;
    customEnabled = true;
    debugTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    // Starts as the empty string, so bundles built before a real id is set still carry a value for
    // this key.
    userId = "";
  }

  public static void reportCategorized(String action, String label, String screenName, String extras)
  {
    reportFields(defaultCategory, action, label, screenName, extras);
  }


  /**
   * The category is written even when null or empty; only the four later strings are optional. For
   * example, reportEvent("c", "", null, "s", null) yields a bundle holding just the category and
   * screenName.
   */
  public static void reportEvent(String category, String action, String label, String screenName, String extras)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
    if (!TextUtils.isEmpty(action))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(action));
    }
    if (!TextUtils.isEmpty(label))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(label));
    }
    if (!TextUtils.isEmpty(screenName))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(screenName));
    }
    if (!TextUtils.isEmpty(extras))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(extras));
    }
    // Code 67262581 is shared with reportFull and reportMetric; every other builder in this class
    // uses 67240565.
    dispatch(67262581, args);
  }

  /**
   * Builds the same layout as reportEvent and differs only in the event code, so reportCategorized
   * and reportCustom events arrive under 67240565 instead.
   */
  public static void reportFields(String category, String action, String label, String screenName, String extras)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
    if (!TextUtils.isEmpty(action))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(action));
    }
    if (!TextUtils.isEmpty(label))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(label));
    }
    if (!TextUtils.isEmpty(screenName))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(screenName));
    }
    if (!TextUtils.isEmpty(extras))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(extras));
    }
    dispatch(67240565, args);
  }

  /**
   * Same steps as reportEvent, plus a sixth optional value stored under its own key when
   * non-empty.
   */
  public static void reportFull(String category, String action, String label, String screenName, String extras, String extra)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
    if (!TextUtils.isEmpty(action))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(action));
    }
    if (!TextUtils.isEmpty(label))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(label));
    }
    if (!TextUtils.isEmpty(screenName))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(screenName));
    }
    if (!TextUtils.isEmpty(extras))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(extras));
    }
    if (!TextUtils.isEmpty(extra))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(extra));
    }
    dispatch(67262581, args);
  }

  /**
   * Maps text into the action slot and data into the screenName slot; label and extras are null,
   * so reportEvent leaves those keys out.
   */
  public static void reportMessage(String text, String data)
  {
    reportEvent(reportCategory, text, null, data, null);
  }

  /**
   * Only the category key ends up in the bundle, because the other four arguments are null.
   */
  public static void reportSimple(String status)
  {
    reportEvent(status, null, null, null, null);
  }

  /**
   * The key is stored even if empty, and data is optional.
   */
  public static void reportMetric(String key, int value, String data)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
    // The int is widened to long, e.g. 42 is stored as 42L, so a reader must fetch it as a long,
    // not as an int.
    args.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    if (!TextUtils.isEmpty(data))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(data));
    }
    dispatch(67262581, args);
  }

  /**
   * Location events carry the coordinates and user number as strings and the pageId as a long,
   * then go out under code 67240565.
   */
  public static final void reportLocation(String category, int user, String text, long pageId, double lat, double lng, String extra)
  {
    Bundle args = new Bundle();
    // Writes a constant pair, built from two decode calls, that is the same for every call of this
    // method.
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(user));
    if (!TextUtils.isEmpty(text))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }
    args.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), pageId);
    // String.valueOf(double) gives Java's default rendering, e.g. 51.5 becomes "51.5" and 1e-5
    // becomes "1.0E-5".
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(lat));
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(lng));
    if (!TextUtils.isEmpty(extra))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
    }
    dispatch(67240565, args);
  }

  public static void reportAlias(String category, String action, String label, String screenName, String extras)
  {
    reportEvent(category, action, label, screenName, extras);
  }

  /**
   * Requires a non-null Context for its content resolver. From API 19 the secure setting is read
   * as an int; on older releases it is read as a string.
   */
  public static boolean isDevelopmentSettingOn(Context context)
  {
    if (Build.VERSION.SDK_INT >= 19)
    {
      try
      {
        // getInt without a default throws when the setting is absent; a stored 1 returns true and
        // 0 returns false.
        return Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{})) != 0;
      }
      catch (Settings.SettingNotFoundException e)
      {
        e.printStackTrace();
        // An absent setting is treated as off after its stack trace is printed.
        return false;
      }
    }
    else
    {
      // Any non-empty string counts as on, including "0", because only emptiness is tested here.
      return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }
  }

  /**
   * The userId parameter hides the static field, so the qualified EventReporter.userId below means
   * the field and the bare name means the argument.
   */
  public static void reportSession(String currentPage, String duration, String entryPageId, String userId)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    // The static id is always written; the per-call id that follows is added only when non-empty.
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), EventReporter.userId);
    if (!TextUtils.isEmpty(userId))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
    }
    // These three values are written unconditionally, so a null argument is stored as a null
    // entry, not skipped.
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), entryPageId);
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), currentPage);
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
    dispatch(67240565, args);
    // The same bundle that was dispatched is echoed to logcat under debugTag.
    if (debugLogging)
    {
      Log.d(debugTag, args.toString());
    }
  }

  /**
   * Only the string fields are optional. The duration (a long) and launchCount (an int) are always
   * written, even when zero.
   */
  public static void reportSessionDetailed(String startTime, String endTime, long duration, String currentPage, String entryPageId, String userId, int launchCount)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Static id first, then the per-call userId later, under a separate key when non-empty.
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), EventReporter.userId);
    if (!TextUtils.isEmpty(startTime))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), startTime);
    }
    if (!TextUtils.isEmpty(endTime))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), endTime);
    }
    if (!TextUtils.isEmpty(currentPage))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), currentPage);
    }
    if (!TextUtils.isEmpty(entryPageId))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), entryPageId);
    }
    if (!TextUtils.isEmpty(userId))
    {
      args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
    }
    args.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
    args.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), launchCount);
    // The setting is read at send time through SdkApi.getContext(), so that context must be
    // available; the result picks one of two decoded values stored under the same key.
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), EventReporter.isDevelopmentSettingOn(raldeLia.renromex.rtle.SdkApi.getContext())
        ? StringDecoder.decode(new byte[]{}, new byte[]{})
        : StringDecoder.decode(new byte[]{}, new byte[]{}));
    dispatch(67240565, args);
    if (debugLogging)
    {
      Log.d(debugTag, args.toString());
    }
  }

  /**
   * Shares its construction steps with reportDuration; the two differ only in the order of their
   * parameters.
   */
  public static void reportTiming(long duration, String extra)
  {
    Bundle bundle = new Bundle();
    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
    if (!TextUtils.isEmpty(extra))
    {
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
    }
    // A zero or negative duration is sent as given; nothing here checks its range.
    bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
    dispatch(67240565, bundle);
    if (debugLogging)
    {
      Log.d(debugTag, bundle.toString());
    }
  }

  /**
   * Same bundle and code as reportTiming, with the arguments swapped, so callers can use either
   * order.
   */
  public static void reportDuration(String extra, long duration)
  {
    Bundle bundle = new Bundle();
    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
    if (!TextUtils.isEmpty(extra))
    {
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
    }
    bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
    dispatch(67240565, bundle);
    if (debugLogging)
    {
      Log.d(debugTag, bundle.toString());
    }
  }

  /**
   * Straight pass-through, so custom events take the reportFields path and code 67240565.
   */
  public static void reportCustom(String category, String action, String label, String screenName, String extras)
  {
    reportFields(category, action, label, screenName, extras);
  }

  /**
   * Both counts are stored as ints with no check between them, e.g. successCount 5 with totalCount
   * 3 is sent unchanged.
   */
  public static void reportCounts(int successCount, int totalCount, String data)
  {
    Bundle bundle = new Bundle();
    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
    if (!TextUtils.isEmpty(data))
    {
      bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }
    bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), successCount);
    bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), totalCount);
    dispatch(67240565, bundle);
    if (debugLogging)
    {
      Log.d(debugTag, bundle.toString());
    }
  }

  /**
   * The same field-versus-parameter split for userId applies here as in reportSession; only the
   * duration is written unconditionally.
   */
  public static void reportSummary(String data, String extra, long duration, String entryPageId, String currentPage, String userId)
  {
    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    // The class-wide id; the argument of the same name is added by a later line only when
    // non-empty.
    args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), EventReporter.userId);
    if (!TextUtils.isEmpty(data)) args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    if (!TextUtils.isEmpty(extra)) args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
    if (!TextUtils.isEmpty(entryPageId)) args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), entryPageId);
    if (!TextUtils.isEmpty(currentPage)) args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), currentPage);
    if (!TextUtils.isEmpty(userId)) args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
    args.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
    dispatch(67240565, args);
    if (debugLogging) Log.d(debugTag, args.toString());
  }

  // Forwards the event bundle to the host SDK under the given event code.
  public static void dispatch(int code, Bundle args)
  {
    // String concatenation binds tighter than the ternary, so code 67262581 logs only its decoded
    // label, while any other code logs a different label followed by the bundle's text.
    if (debugLogging) Log.d(logTag, code == 67262581 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}) + args.toString());
    // Every builder ends here, so this call is the one place all events leave the class.
    raldeLia.renromex.rtle.SdkApi.dispatchEvent(dispatchTarget, code, args);
  }
}
