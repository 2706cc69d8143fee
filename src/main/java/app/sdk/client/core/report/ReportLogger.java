/*
 * Builds one text report from a session identifier, app package and signing data, a timing figure,
 * stored session values, device details and two growing log buffers. The constructor gathers the
 * fixed parts once. appendLog and appendCachedLog then add entries to accumulatedLog and cachedLog
 * while holding the instance lock. buildReport formats everything into a single string, together
 * with metadata parsed from a caller-supplied key/value string. Nearly every value passes through
 * sanitize before it is formatted, and the static helpers work without an instance.
 */
package app.sdk.client.core.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import sdk.core.base.internal.util.NetworkHelper;
import app.sdk.client.core.util.SdkLog;
import app.sdk.client.core.util.Signer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class ReportLogger {

    /**
     * These keys are compared case-insensitively with the left side of each pair in
     * formatMetadata, and KEY_TOKEN also names the field read from the decrypted JSON there.
     */
    public static final String KEY_VERSION;
    public static final String KEY_TOKEN;
    public static final String KEY_SESSION;
    public static final String KEY_EXTRA;
    public static final String KEY_PLAIN;

    static {
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        // The key constants are assigned when the class is first loaded, so the static parsing
        // code can use them before any instance exists.
        KEY_VERSION = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        KEY_TOKEN = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        KEY_SESSION = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        KEY_EXTRA = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        KEY_PLAIN = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * All of these are computed once in the constructor and reused by every buildReport call, so a
     * report always carries the identity captured at construction. They are public and not final,
     * so callers can overwrite them.
     */
    public String reportId, appInfo, runtimeInfo, environmentInfo, deviceInfo, buildInfo, tag;
    /**
     * Both buffers start empty and only grow by concatenation. Nothing in this class trims or
     * clears them.
     */
    public String cachedLog, accumulatedLog;

    public ReportLogger(Context context, boolean skipTiming) {
        cachedLog = "";
        accumulatedLog = "";
        // Every lookup below uses the application context. A null context is passed on unchanged
        // to each builder.
        if (context != null) {
            context = context.getApplicationContext();
        }

        this.reportId = buildSessionId();
        this.appInfo = buildAppInfo(context);
        // When skipTiming is true, the time cost is recorded as 0 and ReportTiming.Tracker is
        // never read.
        this.runtimeInfo = formatTimeCost(skipTiming ? 0L : ReportTiming.Tracker.read(context));
        this.environmentInfo = buildUserInfo();
        this.deviceInfo = buildDeviceInfo(context);
        this.buildInfo = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        this.tag = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    }

    /**
     * buildReport uses this for both log buffers, so an empty buffer still fills its slot with a
     * fixed placeholder instead of nothing.
     */
    public static String nonEmpty(String text) {
        return TextUtils.isEmpty(text) ? tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) : text;
    }

    /**
     * Splits raw into pairs on one delimiter and each pair on a second delimiter; a pair that does
     * not produce exactly two pieces is ignored. The direct keys overwrite their value each time
     * they appear, so the last one wins. KEY_EXTRA and KEY_PLAIN only fill token or version if it
     * is still empty when their pair is reached, so order matters: if a token pair comes before
     * the extra pair, the decrypted token is ignored, and if it comes after, it overwrites the
     * decrypted one.
     */
    public static String formatMetadata(String raw) {
        if (raw == null) {
            raw = "";
        }
        String[] pairs = raw.split(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
        String version = null;
        String token = null;
        String session = null;
        if (pairs != null) {
            for (String pair : pairs) {
                String[] pieces = pair.split(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pieces != null && pieces.length == 2) {
                    if (pieces[0].equalsIgnoreCase(KEY_VERSION)) {
                        // A fixed substring is removed from the value before it is kept.
                        version = pieces[1].replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), "");

                    } else if (pieces[0].equalsIgnoreCase(KEY_TOKEN)) {
                        token = pieces[1].replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), "");

                    } else if (pieces[0].equalsIgnoreCase(KEY_SESSION)) {
                        session = pieces[1].replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), "");

                    } else {
                        if (pieces[0].equalsIgnoreCase(KEY_EXTRA)) {
                            try {
                                // The value is decrypted with Signer using the AppContext
                                // singleton and then parsed as JSON. A failure in decryption,
                                // parsing or key lookup is swallowed, which leaves token
                                // unchanged.
                                String decoded = Signer.decrypt(app.sdk.client.core.runtime.AppContext.getInstance(), pieces[1]);
                                JSONObject json = new JSONObject(decoded);
                                if (TextUtils.isEmpty(token)) {
                                    token = json.getString(KEY_TOKEN);
                                }
                            } catch (Throwable ignored2) {
                            }
                        } else if (pieces[0].equalsIgnoreCase(KEY_PLAIN)) {
                            try {
                                if (TextUtils.isEmpty(version)) {
                                    version = pieces[1];
                                }
                            } catch (Throwable ignored3) {
                            }
                        }
                    }
                }
            }
        }
        // Fields that never appeared are still null here, and sanitize turns them into empty
        // strings, so the output always has all three slots in the order session, token, version.
        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), sanitize(session), sanitize(token), sanitize(version));

    }

    /**
     * The date pattern is applied with the default locale, which is why the lint check is
     * suppressed. The UUID part makes each identifier distinct even when two are built within the
     * same timestamp.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static String buildSessionId() {
        String timestamp = new SimpleDateFormat(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date());

        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), newUuid(), timestamp);

    }

    /**
     * Produces the class name, the message and at most six stack frames. logCount is raised after
     * each frame is appended, and the loop stops once it exceeds 5, so after the sixth frame it is
     * 6 and the loop breaks. A null message is appended as the text "null". Any error while
     * building is swallowed and whatever was built so far is returned.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(throwable.getClass().getName());
            sb.append(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(throwable.getMessage());
            sb.append(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int logCount = 0;
            if (stackTrace != null) {
                for (StackTraceElement element : stackTrace) {
                    sb.append(element.toString());
                    sb.append(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    logCount++;
                    if (logCount > 5) {
                        break;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return sb.toString();
    }

    /**
     * Two sanitized fixed strings fill the first slots. The time is turned into text by
     * concatenating it onto a fixed prefix, so 0 from a skipped measurement still appears as a
     * number.
     */
    public static String formatTimeCost(long time) {
        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), sanitize(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})), sanitize(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + time);

    }

    /**
     * Collects locale, OS release, model, network region and a device token. Each value is
     * sanitized, so a null from any source becomes an empty field and does not print as "null".
     * The values are interleaved with fixed strings in a single format call.
     */
    public static String buildDeviceInfo(Context context) {
        String locale = sanitize(NetworkHelper.getLocale(context));
        String release = sanitize(Build.VERSION.RELEASE);
        String model = sanitize(Build.MODEL);
        String region = sanitize(NetworkHelper.getNetworkInfo(context).getRegion());
        // The first argument to fetchIfEnabled is passed as null, and only the context identifies
        // the device here.
        String did = sanitize(zalrovex.device.core.internal.deviceinfo.DeviceTokenHelper.fetchIfEnabled(null, context));
        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), locale, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), release, model, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), region, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), did);

    }

    /**
     * A null or empty input returns "" at once without any replacements. Otherwise the seven
     * replacements run in sequence, so each one sees the output of the ones before it, and
     * reordering them can change the result.
     */
    public static String sanitize(String text) {
        return TextUtils.isEmpty(text) ? "" : text.replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))

                .replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))

                .replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))

                .replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))

                .replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))

                .replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))

                .replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})
                        , tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Signature count followed by a short digest of each signature
    public static String signatureDigest(PackageInfo packageInfo) {
        // A null PackageInfo or a null signature array skips straight to the fallback at the end.
        // An empty array returns a different fixed value, so the two cases stay distinguishable in
        // reports.
        if (!(packageInfo == null || packageInfo.signatures == null)) {
            if (packageInfo.signatures.length == 0) {
                return tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

            }
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(packageInfo.signatures.length);
                for (Signature signature : packageInfo.signatures) {
                    // Starts with a default, which is kept if digestBytes or digestString throws
                    // for this signature.
                    String fingerprint = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        String digest = Signer.digestBytes(null, signature.toByteArray());
                        if (!TextUtils.isEmpty(digest)) {
                            // Keeps only the first 8 characters of the second digest. A result
                            // shorter than 8 makes substring throw, which is caught, and the
                            // default is kept.
                            fingerprint = Signer.digestString(digest).substring(0, 8);
                        } else {
                            fingerprint = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                    } catch (Throwable ignored2) {
                    }
                    // A separator comes before every fingerprint. With two signatures, for
                    // example, the result is the count 2, then separator plus first fingerprint,
                    // then separator plus second.
                    sb.append(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));

                    sb.append(fingerprint);
                }
                return sb.toString();
            } catch (Throwable th) {
            }
        }
        return tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    }

    /**
     * Returns a random 36-character UUID string, or a fixed fallback if generation throws.
     */
    public static String newUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable th) {
            return tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        }
    }

    /**
     * Uses default package and version strings when the context is null or the lookup fails. If
     * getPackageInfo throws, packageName has already been replaced but versionInfo keeps its
     * default, so the output can mix a real name with a default version.
     */
    public static String buildAppInfo(Context context) {
        String packageName = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        String versionInfo = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

        if (context != null) {
            try {
                context = context.getApplicationContext();
                packageName = context.getPackageName();
                // 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures. Without
                // it the array would be null, and signatureDigest would return its fallback.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
                // A null versionName is rendered as the text "null" by string concatenation.
                versionInfo = packageInfo.versionName + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + signatureDigest(packageInfo);
            } catch (Throwable ignored) {
            }
        }

        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), sanitize(packageName), sanitize(versionInfo));
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared between threads.
     */
    public static String currentTime() {
        SimpleDateFormat fmt = new SimpleDateFormat(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());

        return fmt.format(new Date());
    }

    /**
     * Reads the session id and a stored value from the SdkRuntime singleton and its context, not
     * from the Context given to the constructor.
     */
    public static String buildUserInfo() {
        String session = sanitize(app.sdk.client.core.session.SessionStore.from(app.sdk.client.core.runtime.SdkRuntime.getInstance().getContext()).getSessionId());
        String storedToken = sanitize(app.sdk.client.core.runtime.SdkRuntime.getInstance().getStoredValue());
        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), session, storedToken);
    }

    /**
     * Writes the raw entry to SdkLog, then appends a sanitized copy with a timestamp to
     * accumulatedLog. A separator is added only when the buffer already has content, so the first
     * entry has no leading separator. An empty message becomes a placeholder. level and tagName go
     * into the buffer unsanitized. The lock keeps the read-modify-write on the buffer from losing
     * entries under concurrent calls.
     */
    public final synchronized void appendLog(String level, String tagName, String message) {
        String entry = String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), level, tagName, message);
        SdkLog.logFormatted(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), entry);

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.accumulatedLog)) {
            sb.append(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String sanitizedMessage = TextUtils.isEmpty(message) ? tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) : sanitize(message);
        sb.append(String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), level, tagName, sanitizedMessage, sanitize(currentTime())));

        // Each append copies the whole buffer into a new string, so the cost grows with the
        // buffer's length.
        this.accumulatedLog += sb.toString();
    }

    /**
     * Follows the same pattern for cachedLog, but takes parameters in the order tag, level,
     * message and sanitizes all three plus the timestamp. An empty tagName is replaced with a
     * placeholder.
     */
    public final synchronized void appendCachedLog(String tagName, String level, String message) {
        String entry = String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tagName, level, message);

        SdkLog.logValues(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), entry);

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.cachedLog)) {
            sb.append(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));

        }
        String tagValue = TextUtils.isEmpty(tagName) ? tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) : sanitize(tagName);

        sb.append(String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tagValue, sanitize(level), sanitize(message), sanitize(currentTime())));

        this.cachedLog += sb.toString();
    }

    /**
     * Passes "" as the tag, so the placeholder always fills the tag slot. This method's tagName
     * goes into the level slot and message into the message slot.
     */
    public void logLine(String tagName, String message) {
        appendCachedLog("", tagName, message);
    }

    /**
     * Parses extra through formatMetadata, then fills one format with ten values in a fixed order.
     * The buffers are read here without the lock and are not cleared, so each call includes every
     * entry added so far.
     */
    public String buildReport(String extra) {
        extra = formatMetadata(extra);
        return String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), this.reportId, extra, this.appInfo, this.runtimeInfo, this.environmentInfo, this.deviceInfo, this.buildInfo, nonEmpty(this.cachedLog), nonEmpty(this.accumulatedLog), this.tag);
    }

    /**
     * Arguments are forwarded by position, so tag lands in appendLog's level slot and level lands
     * in its tagName slot.
     */
    public void logDebug(String tag, String level, String message) {
        appendLog(tag, level, message);
    }

    /**
     * The message and the trimmed stack trace are joined with a fixed separator into one entry. A
     * null message is rendered as "null".
     */
    public void logWithStack(String tagName, String level, Throwable throwable, String message) {
        String traceText = stackTraceToString(throwable);
        appendLog(tagName, level, message + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + traceText);
    }

    /**
     * The trimmed stack trace becomes the entire message. A null throwable yields an empty
     * message, which appendLog replaces with its placeholder.
     */
    public void logThrowable(String tag, String level, Throwable throwable) {
        appendLog(tag, level, stackTraceToString(throwable));
    }

    /**
     * Uses the placeholder tag as logLine does. level and message are joined with a fixed
     * separator into the message slot, and tagName fills the level slot.
     */
    public void logWithDetail(String tagName, String level, String message) {
        appendCachedLog("", tagName, level + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
    }
}
