/*
 * Crash-report plugin that turns the default display's properties into a JSON string and stores it
 * in the report session's extras. collect obtains the WindowManager, then displayToJson builds one
 * JSONObject by calling a series of add helpers. Each helper writes one property, and most skip
 * theirs when the running API level lacks the call. Flag names come from reflecting on the
 * display's class and are cached in flagNames, which flagsToString then uses to spell out the set
 * bits.
 */
package reporting.tasks.crash.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import almebex.runtime.core.InfoCollector;
import almebex.runtime.core.ReportSession;
import tll.rtle.rtle.support.StringDecoder;

public class DisplayInfoCollector extends InfoCollector {
    // Decoded once when the class loads; the result is not kept.
    static {
        StringDecoder.decode(new byte[] {} ,
                new byte[] {});
    }

    /**
     * Used only to fetch the window manager service in collect.
     */
    public Context context;

    /**
     * Maps each flag constant's int value to its field name. addFlags fills it, and entries are
     * kept across calls, with a repeated value keeping the last name seen. SparseArray keeps keys
     * in ascending order, which fixes the order of names in flagsToString.
     */
    public final SparseArray<String> flagNames = new SparseArray<String>();

    public DisplayInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * The extras receive whatever displayToJson returns, which is null if building the JSON threw.
     */
    @Override
    public void collect(ReportSession session, Thread error, Throwable th) {
        WindowManager wm =
                (WindowManager) context.getSystemService(StringDecoder.decode(new byte[] {} ,
                        new byte[] {} ));
        String displayInfo = displayToJson(wm.getDefaultDisplay());
        session.getExtras().putExtra(StringDecoder.decode(new byte[] {} ,
                new byte[] {}), displayInfo);
    }

    /**
     * From API 16, stores an object holding two [x, y] arrays, one for the smallest and one for
     * the largest current size. On older devices the key is left out.
     */
    @SuppressLint("NewApi")
    public static void addSizeRange(Display display,
            JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Point smallest = new Point();
            Point largest = new Point();
            display.getCurrentSizeRange(smallest, largest);

            JSONObject ranges = new JSONObject();
            ranges.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ),
                    new JSONArray(Arrays.asList(smallest.x,
                            smallest.y)));
            ranges.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {}  ),
                    new JSONArray(Arrays.asList(largest.x,
                        largest.y)));
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ), ranges);
        }
    }

    /**
     * From API 17, records as a boolean whether the display is still valid.
     */
    @SuppressLint("NewApi")
    public static void addValidity(Display display,
            JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {}  ),
                     display.isValid());
        }
    }

    /**
     * From API 13, stores the display size in pixels as an [x, y] array.
     */
    @SuppressLint("NewApi")
    public static void addSize(Display display,
            JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ),
                    new JSONArray(Arrays.asList(size.x, size.y)));
        }
    }

    /**
     * Adds seven metric values in one chain. scaledDensity is concatenated onto a decoded string,
     * so it is stored as text while the other six stay numeric. Both the default and the real
     * metrics objects are built here.
     */
    public static void addMetrics(DisplayMetrics metrics, JSONObject info)
            throws JSONException {
        info.put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                metrics.density)
                .put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                     metrics.densityDpi )
                .put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                     StringDecoder.decode(new byte[] {} ,
                new byte[] {} ) +
                             metrics.scaledDensity)
                .put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                     metrics.widthPixels)
                .put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                     metrics.heightPixels)
                .put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                     metrics.xdpi)
                .put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ),
                     metrics.ydpi);
    }

    /**
     * From API 17, stores the full physical size as an [x, y] array.
     */
    @SuppressLint("NewApi")
    public static void addRealSize(Display display,
            JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point realSize = new Point();
            display.getRealSize(realSize);
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {}  ),
                    new JSONArray(Arrays.asList(realSize.x, realSize.y)));
        }
    }

    /**
     * From API 17, nests the real metrics, built by addMetrics, under their own key.
     */
    @SuppressLint("NewApi")
    public static void addRealMetrics(Display display,
            JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            JSONObject metrics = new JSONObject();
            addMetrics(realMetrics, metrics);
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ), metrics);
        }
    }

    /**
     * Rotations 0 to 3 map to decoded names. Any other value comes back as its decimal text, so 5
     * gives "5".
     */
    public static String rotationName(int rotation) {
        switch (rotation) {
            case 0:
                return StringDecoder.decode(new byte[] {} ,
                        new byte[] {} );
            case 1:
                return StringDecoder.decode(new byte[] {} ,
                        new byte[] {} );
            case 2:
                return StringDecoder.decode(new byte[] {} ,
                        new byte[] {} );
            case 3:
                return StringDecoder.decode(new byte[] {} ,
                        new byte[] {} );
        }
        return String.valueOf(rotation);
    }

    /**
     * Runs on every API level and nests the display's current metrics in a separate object.
     */
    public static void addDefaultMetrics(Display display, JSONObject info) throws JSONException {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        JSONObject metricsInfo = new JSONObject();
        addMetrics(metrics, metricsInfo);
        info.put(StringDecoder.decode(new byte[] {} ,
                new byte[] {}), metricsInfo);
    }

    /**
     * From API 17, stores the display's name.
     */
    @SuppressLint("NewApi")
    public static void addName(Display display, JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ),
                    display.getName());
        }
    }

    /**
     * From API 13, stores an array in the order top, left, width, height. For example, a rect from
     * (0,0) to (1080,1920) gives [0, 0, 1080, 1920].
     */
    public static void addRect(Display display, JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Rect rect = new Rect();
            display.getRectSize(rect);
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ),
                    new JSONArray(Arrays.asList(rect.top, rect.left,
                        rect.width(), rect.height())));
        }
    }

    /**
     * Stores the rotation as a readable name. displayToJson also stores the raw int under another
     * key.
     */
    public static void addRotation(Display display, JSONObject info)
            throws JSONException  {
        info.put(StringDecoder.decode(new byte[] {} ,
                new byte[] {} ), rotationName(display.getRotation()));
    }

    /**
     * From API 17, scans the public fields of the display's class whose names start with a decoded
     * prefix. It reads each one as a static int into flagNames and skips any field it cannot
     * access. It then writes the joined names for the display's current flags.
     */
    public final void addFlags(Display display, JSONObject info) throws JSONException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int flags = display.getFlags();
            for (Field f: display.getClass().getFields()) {
                if (f.getName().startsWith(StringDecoder.decode(new byte[] {} ,
                        new byte[] {} ))) {
                    try {
                        flagNames.put(f.getInt(null), f.getName());
                    } catch (IllegalAccessException e) {
                    }
                }
            }
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {}  ), flagsToString(flags));
        }
    }

    /**
     * Calls the helpers in a fixed order, then adds rotation, refresh rate, the deprecated height
     * and width, and pixel format directly. A JSONException at any step returns null and discards
     * everything built so far.
     */
    @SuppressWarnings("deprecation")
    public final String displayToJson(Display display) {

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        JSONObject info = new JSONObject();
        try {
            addSizeRange(display, info);
            addFlags(display, info);
            addDefaultMetrics(display, info);
            addRealMetrics(display, info);
            addName(display, info);
            addRealSize(display, info);
            addRect(display, info);
            addSize(display, info);
            addRotation(display, info);
            addValidity(display, info);

            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ),
                     display.getRotation())
                .put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ),
                     display.getRefreshRate());
            info.put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ), display.getHeight())
                .put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ), display.getWidth())
                .put(StringDecoder.decode(new byte[] {} ,
                    new byte[] {} ), display.getPixelFormat());
            return info.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Joins with '+' the name of each known flag whose bits overlap flags, in ascending key order.
     * For example, with flagNames {1:A, 2:B, 8:C} and flags 9, keys 1 and 8 match, giving "A+C".
     * If nothing matches, the result is an empty string.
     */
    public final String flagsToString(int flags) {
        StringBuilder buffer = new StringBuilder();
        for(int i = 0; i < flagNames.size(); i++) {
            int flagValue = flagNames.keyAt(i) & flags;
            if (flagValue > 0) {
                if (buffer.length() > 0) {
                    buffer.append('+');
                }
                // The masked value is the lookup key, which equals the stored key when that flag
                // is a single bit.
                buffer.append(flagNames.get(flagValue));
            }
        }
        return buffer.toString();
    }
}
