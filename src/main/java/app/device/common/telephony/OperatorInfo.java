/*
 * Reads the device's SIM and network operator codes from TelephonyManager, caches them in two
 * static fields, and turns a code into a display name by looking up its first three characters in
 * a static table filled when the class loads. getSimOperator and getNetworkOperator load lazily:
 * while a field still holds "", they call loadOperators, which reads and stores both codes in one
 * pass. After a load, null marks a code that came back empty, so later calls return "" without
 * asking the system again. The name getters come in two forms: a cached form that never triggers a
 * load, and a "Fresh" form that goes through the lazy loaders. hasSim checks the SIM state on its
 * own and does not touch the cache.
 */
package app.device.common.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Every member is static, so callers share one copy of the cached codes and the name table across
 * the whole process, and any method may change what the others see next.
 */
public class OperatorInfo {
    /**
     * Maps a three-character code prefix to an operator name, as read by lookupOperatorName. It is
     * filled once by the static block below and is public and mutable, so outside code can add or
     * replace entries after class load.
     */
    public static final HashMap<String, String> operatorNames = new HashMap<>();

    static {
        // Each put adds one prefix-to-name pair to operatorNames. If two keys decode to the same
        // string, the later put replaces the earlier value, because that is how HashMap.put
        // behaves. The map has only as many entries as there are distinct keys.
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        operatorNames.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Holds the cached network operator code in three states. "" means no load has been tried or
     * the last load failed before it could assign. A non-empty string means a code was read. null
     * means a load ran and the system returned nothing.
     */
    public static String networkOperatorCode = "";
    /**
     * Uses the same three states as networkOperatorCode. It is written only by loadOperators and
     * read by getSimOperator and getCachedSimOperator.
     */
    public static String simOperatorCode = "";

    /**
     * Queries TelephonyManager directly each time rather than using the cached codes, so its
     * answer can differ from what the operator fields imply.
     */
    public static boolean hasSim(final Context context) {
        // Defaults to true, so a failed query reports that a SIM is present rather than that it is
        // missing.
        boolean hasSim = true;
        // Obtains the service through context.getSystemService, not the helper that loadOperators
        // uses.
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // The constant 1 equals TelephonyManager.SIM_STATE_ABSENT. Any other state, including
            // unknown, not ready or PIN required, counts as having a SIM. For example, a state of
            // 5 (SIM_STATE_READY) gives true, and 1 gives false.
            hasSim = telMgr.getSimState() != 1;
        } catch (IllegalStateException e) {
        } catch (SecurityException e) {
        }
        // If getSimState throws IllegalStateException or SecurityException, both are swallowed and
        // the true default from above is returned. No other exception type is caught here.
        return hasSim;
    }

    /**
     * The prefix that hasMccPrefix compares against the start of the SIM operator code. It is
     * decoded once, when the class initialises.
     */
    public static final String mccPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns true only when a SIM operator code was obtained, is not classed as unknown, and
     * starts with mccPrefix. Calling it may trigger loadOperators.
     */
    public static boolean hasMccPrefix(Context context) {
        // May fill both cached codes as a side effect, because getSimOperatorCode goes through the
        // lazy loader.
        String operator = getSimOperatorCode(context);
        // This check also covers the "" and null results from getSimOperator, so startsWith is
        // never called on null.
        if (isUnknownOperator(operator)) {
            return false;
        }
        // The comparison is case-sensitive and uses the raw code, unlike isUnknownOperator, which
        // lowercases before testing.
        return operator.startsWith(mccPrefix);
    }

    /**
     * A pass-through to getSimOperator, so it shares that method's lazy load and its "" result
     * once the code is known to be empty.
     */
    public static String getSimOperatorCode(Context context) {
        return getSimOperator(context);
    }

    /**
     * A pass-through to getNetworkOperator with the same lazy-load behaviour.
     */
    public static String getNetworkOperatorCode(Context context) {
        return getNetworkOperator(context);
    }

    /**
     * Never triggers a load. Before the first load, and after a load that stored null, it returns
     * "", because TextUtils.isEmpty is true for both null and "".
     */
    public static String getCachedSimOperator() {
        // Because TextUtils.isEmpty treats null as empty, a null sentinel never escapes this
        // method.
        if (!TextUtils.isEmpty(simOperatorCode)) {
            return simOperatorCode;
        }
        return "";
    }

    /**
     * The network counterpart of getCachedSimOperator. It returns the stored code, or "" when the
     * field is "" or null, and it never calls loadOperators.
     */
    public static String getCachedNetworkOperator() {
        if (!TextUtils.isEmpty(networkOperatorCode)) {
            return networkOperatorCode;
        }
        return "";
    }

    /**
     * Uses only the cached SIM code, so it returns "" until some other call has run loadOperators.
     * Callers who need a name before that should use getSimOperatorNameFresh.
     */
    public static String getSimOperatorName(Context context) {
        return lookupOperatorName(context, getCachedSimOperator());
    }

    /**
     * Uses only the cached network code, so it gives "" until a load has happened elsewhere.
     */
    public static String getNetworkOperatorName(Context context) {
        return lookupOperatorName(context, getCachedNetworkOperator());
    }

    /**
     * Goes through getSimOperatorCode, which loads both codes on first use. The name is therefore
     * available on the first call, at the cost of a TelephonyManager query.
     */
    public static String getSimOperatorNameFresh(Context context)
    {
        return lookupOperatorName(context, getSimOperatorCode(context));
    }
    /**
     * The network counterpart of getSimOperatorNameFresh. It may trigger the same shared
     * loadOperators call, which also refreshes the SIM field.
     */
    public static String getNetworkOperatorNameFresh(Context context)
    {
        return lookupOperatorName(context, getNetworkOperatorCode(context));
    }

    /**
     * Looks up only the first three characters of the code in operatorNames; anything after them
     * is ignored. The context argument is not read.
     */
    public static String lookupOperatorName(Context context, String operator) {
        // Codes shorter than three characters return "" here, before substring is called, because
        // substring(0, 3) would throw StringIndexOutOfBoundsException on them. For example, "12"
        // returns "".
        if (TextUtils.isEmpty(operator) || operator.length() < 3) {
            return "";
        }
        // The first three digits of the operator code are the MCC.
        String mccMnc = operator.substring(0,3);
        // HashMap.get returns null when the prefix has no entry. So this method can give "" for a
        // short or empty code and null for an unmatched one. For example, "123456" is cut to
        // "123", and the result is whatever name is stored under "123", or null if there is none.
        return operatorNames.get(mccMnc);
    }

    /**
     * Returns the cached SIM code if one is known, and otherwise loads once and returns the
     * result. The returned value can be a code, "" or null, depending on what loadOperators
     * managed to store.
     */
    public static String getSimOperator(Context context)  {
        // null means an earlier load found no SIM code. Returning "" here keeps the method from
        // querying TelephonyManager again on every call.
        if (simOperatorCode == null) {
            return "";
        } else if (!TextUtils.isEmpty(simOperatorCode)) {
            return simOperatorCode;
        }
        // Runs only while the field is still "". This load also overwrites networkOperatorCode, so
        // a later getNetworkOperator call reuses this query instead of making its own.
        loadOperators(context);
        // This may be null if the load just found an empty code, or still "" if the load threw
        // before assigning. In the second case, the next call will try again.
        return simOperatorCode;
    }

    /**
     * Mirrors getSimOperator for the network code and shares the same loadOperators call and
     * sentinel rules.
     */
    public static String getNetworkOperator(Context context) {
        // A null value stops repeated loads after the network code has been found empty once.
        if (networkOperatorCode == null) {
            return "";
        } else if (!TextUtils.isEmpty(networkOperatorCode)) {
            return networkOperatorCode;
        }
        // Also refreshes simOperatorCode. The two fields are always loaded together, even when
        // only one was requested.
        loadOperators(context);
        return networkOperatorCode;
    }

    /**
     * Treats null, "" and any code that contains a fixed marker string as unknown. hasMccPrefix
     * uses it to decide whether a prefix test is meaningful.
     */
    public static boolean isUnknownOperator(String operator) {
        // Handles null first, so the equals and toLowerCase calls below never run on a null
        // reference.
        if (operator == null) {
            return true;
        }
        // Lowercasing with Locale.US keeps the result the same on every device, whatever its
        // default locale; under a Turkish locale, for example, "I" would lowercase to a dotless i.
        // Only the operator is lowercased, so the marker must already be in lower case for
        // mixed-case input to match.
        return operator.equals("") || operator.toLowerCase(Locale.US).contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Fills both cached fields from one TelephonyManager instance. It swallows every exception, so
     * a failure leaves the fields with whatever they held at that moment, which may be a partial
     * update.
     */
    public static void loadOperators(Context context) {
        // Obtains the service through the ActivityLauncher helper, not through
        // context.getSystemService as hasSim does. If this returns null, the first call on telMgr
        // throws inside the try, and the fields keep their earlier values.
        TelephonyManager telMgr = (TelephonyManager)ActivityLauncher.getSystemService(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // Assigned before the network read. If getNetworkOperator throws, the SIM field keeps
            // its new value while the network field does not, and the empty-to-null step below is
            // skipped for both.
            simOperatorCode = telMgr.getSimOperator();
            // Written straight into the shared field, before any check, so another thread can
            // briefly see the raw value.
            networkOperatorCode = telMgr.getNetworkOperator();
            // Turns an empty SIM code into the null sentinel. Later getSimOperator calls then
            // return "" at once instead of loading again.
            if (TextUtils.isEmpty(simOperatorCode)) {
                simOperatorCode = null;
            }
            // A non-empty network code is kept exactly as the system returned it.
            if (!TextUtils.isEmpty(networkOperatorCode)) {
                networkOperatorCode.substring(0, 3);
            } else {
                // Uses the same empty-to-null rule as the SIM branch. After this,
                // getNetworkOperator returns "" without reloading, and getCachedNetworkOperator
                // also returns "".
                networkOperatorCode = null;
            }
        } catch (Exception e) {
        }
    }

}
