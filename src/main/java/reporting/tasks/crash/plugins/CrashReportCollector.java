/*
 * Gathers crash details into a report by extending Reporter. handleReport writes package, process,
 * time zone, preference, device-id, stack-trace, memory, user, installer, version, signature and
 * APK checksum fields through the report's writer. It then calls addDeviceInfo, addAppInfo and
 * addRuntimeInfo, and finally logs a short summary it built in a separate StringBuilder. The two
 * constructors fill different fields: one sets provider, which handleReport and addRuntimeInfo
 * read, and the other sets info, which collect reads to file a kept report into a ReportBundle.
 * Most lookups sit in their own try block that swallows any Throwable, so one failed lookup only
 * drops its own field and the remaining fields are still written.
 */
package reporting.tasks.crash.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TimeZone;

import crash.device.common.util.DeviceUtils;
import crash.report.core.CrashReport;
import crash.report.core.Log2;
import crash.report.core.Reporter;
import velneria.crashhandler.CrashHandler;
import velneria.crashhandler.SharedPrefs;
import monitor.util.Utils;
import sdk.crash.api.ReportBundle;
import tll.rtle.rtle.support.StringDecoder;

public class CrashReportCollector extends Reporter {
    /**
     * Key under which both handleReport and collect store the printed stack trace, so both paths
     * use one field name.
     */
    public static final String STACK_TRACE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Context context;
    /**
     * Assigned only by the first constructor; supplies the time and user values and is passed to
     * Log2.
     */
    public InfoProvider provider;
    /**
     * Assigned only by the second constructor; read by collect.
     */
    public ReportInfo info;

    /**
     * Per-run values read by handleReport and addRuntimeInfo, and handed to Log2 for the app and
     * extra info fields.
     */
    public interface InfoProvider {
        String getAppVersion();

        String getCurrentTime();

        String getSessionId();

        String getUserId();
    }

    public CrashReportCollector(Context context, InfoProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /** What a report kept from an earlier run is filed under when it is read again. */
    public interface ReportInfo {
        String getTimestamp();

        String getDeviceModel();

        String getReportName();

        String getBuildId();
    }

    public CrashReportCollector(Context context, ReportInfo info) {
        this.context = context;
        this.info = info;
    }

    /** Puts a kept report into a bundle: what it is filed under, and its stack trace. */
    public void collect(ReportBundle bundle, Thread thread, Throwable throwable) {
        // The four filing properties come straight from info; the trace is printed into a
        // StringWriter and flushed before it is read, so the whole trace is in the text.
        ReportBundle.ReportWriter store = bundle.getStore();
        store.putProp("time", info.getTimestamp());
        store.putProp("model", info.getDeviceModel());
        store.putProp("name", info.getReportName());
        store.putProp("build", info.getBuildId());
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        throwable.printStackTrace(writer);
        writer.flush();
        store.putProp(STACK_TRACE_KEY, text.toString());
    }

    /**
     * Writes SDK level, model, manufacturer and primary ABI; String.valueOf turns a null
     * manufacturer into the text "null" instead of failing.
     */
    public final void addDeviceInfo(CrashReport target) {
        try {
            CrashReport.ReportWriter wr = target.getWriter();
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.VERSION.SDK_INT));
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.MANUFACTURER));
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.CPU_ABI);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Looks up two packages by decoded name and writes versionName, a decoded separator and
     * versionCode for each. The first lookup has its own catch, so a missing first package does
     * not stop the second; a failure in the second only drops that field.
     */
    public final void addAppInfo(CrashReport.ReportWriter wr) {
        try {
            PackageManager pm = this.context.getPackageManager();
            try {
                PackageInfo i = pm.getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i.versionName + StringDecoder.decode(new byte[]{}, new byte[]{}) + i.versionCode);
            } catch (Throwable ignored) {
            }
            PackageInfo pi = pm.getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pi.versionName + StringDecoder.decode(new byte[]{}, new byte[]{}) + pi.versionCode);
        } catch (Throwable ignored) {
        }
    }

    public final void addRuntimeInfo(CrashReport target) {
        try {
            CrashReport.ReportWriter wr = target.getWriter();
            // curTime is written as given and is also parsed below to compute the time elapsed
            // since CrashHandler.startTime.
            String curTime = this.provider.getCurrentTime();
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), curTime);
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(CrashHandler.startTime));
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(CrashHandler.startUptime));
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(CrashHandler.uploadAllowed ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            // Integer division by 1000 drops the remainder: an expiry of 90500 is written as 90.
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(SharedPrefs.getExpiryTime(this.context) / 1000));
            // -2: time not parseable, -1: one of the timestamps is unset
            long lastTest = -2;
            // Example: curTime "5000" with startTime 2000 gives 3000; a startTime of 1 or less
            // gives -1; curTime "abc" leaves -2.
            try {
                long ct = Long.parseLong(curTime);
                if (ct <= 1 || CrashHandler.startTime <= 1) {
                    lastTest = -1;
                } else {
                    lastTest = ct - CrashHandler.startTime;
                }
            } catch (NumberFormatException e) {
            }
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(lastTest));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the issuer names of the signing certificates, or null if they cannot be read.
     */
    public final String getSignatureIssuers(Signature[] signatures) {
        try {
            // Each certificate's issuer DN is appended followed by a decoded separator, and trim
            // removes leading and trailing whitespace. A parse failure or a null array ends in the
            // catch and returns null.
            CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            StringBuilder builder = new StringBuilder();
            for (Signature signature : signatures) {
                builder.append(((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray())))
                        .getIssuerDN().toString());
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return builder.toString().trim();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void handleReport(CrashReport target, Thread thread, Throwable throwable) {
        // cfg is reused: it first holds the device id and later the extra info from Log2.
        String cfg;
        CrashReport.ReportWriter wr = target.getWriter();
        // Summary text for the final Log.e call; it is kept apart from the writer fields and only
        // gets a few values.
        StringBuilder sb = new StringBuilder(400);
        String packageName = this.context.getPackageName();
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Log2.getAppInfo(this.provider));
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.context.getApplicationInfo().dataDir);
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TimeZone.getDefault().getDisplayName());
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Utils.getLineSeparator());
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SharedPrefs.getStringPref(this.context, StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + SharedPrefs.getIntPref(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), -1));
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Utils.getLineSeparator());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + Utils.getLineSeparator());
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(SharedPrefs.getVersion(this.context)));
        // Guarded on its own, so a failed device-id lookup only omits that field.
        try {
            cfg = DeviceUtils.getDeviceId(this.context);
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg);
        } catch (Throwable ignored) {
        }
        // The top-level trace already lists its causes, and the loop then prints each cause again
        // on its own, so the stored text holds both forms.
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String report = stringWriter.toString();
            printWriter.close();
            wr.put(STACK_TRACE_KEY, report);
        } catch (Throwable traceError) {
            StringWriter result = new StringWriter();
            PrintWriter printWriter2 = new PrintWriter(result);
            traceError.printStackTrace(printWriter2);
            wr.put(STACK_TRACE_KEY, StringDecoder.decode(new byte[]{}, new byte[]{}) + result.toString());
            printWriter2.close();
        }
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Utils.getRamInfo(this.context)));
        // Overwrites the device id held in cfg. The value is written only when non-empty, but it
        // is appended to the summary either way, so a null shows there as "null".
        cfg = Log2.getExtraInfo(this.provider);
        if (!TextUtils.isEmpty(cfg)) {
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg);
        }
        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.provider.getUserId());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + cfg);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.provider.getUserId());
        try {
            PackageManager packageManager = this.context.getPackageManager();
            // Flag 64 is PackageManager.GET_SIGNATURES, so packageInfo.signatures is filled for
            // the signature steps below.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageManager.getInstallerPackageName(packageName));
            if (packageInfo != null) {
                wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(packageInfo.versionCode));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + packageInfo.versionCode);
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM.
                boolean isSystemApp = (packageInfo.applicationInfo.flags & 1) == 1;
                wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(isSystemApp));
                try {
                    String sha = Utils.formatSignatures(Utils.getSignatureList(packageInfo.signatures));
                    wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sha);
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + sha);
                } catch (Throwable ignored) {
                }
                try {
                    // String.valueOf turns a null result from getSignatureIssuers into "null"
                    // before URL-encoding it with a decoded charset name.
                    wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(String.valueOf(getSignatureIssuers(packageInfo.signatures)), StringDecoder.decode(new byte[]{}, new byte[]{})));
                } catch (Throwable ignored) {
                }
                // A CRC is written only when publicSourceDir is set and names a readable file;
                // otherwise a decoded placeholder goes under the same key.
                if (TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
                    wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    File apkFile = new File(packageInfo.applicationInfo.publicSourceDir);
                    if (apkFile.isFile() && apkFile.canRead()) {
                        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Utils.getFileCrc(apkFile)));
                    } else {
                        wr.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Runs after the main fields, so their output follows; each helper catches its own errors,
        // so none of them can stop the log call.
        addDeviceInfo(target);
        addAppInfo(target.getWriter());
        addRuntimeInfo(target);
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), sb.toString());
    }
}
