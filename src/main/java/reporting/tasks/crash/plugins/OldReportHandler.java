/*
 * Recovers crash output for this package that lies outside the report. First it scans a decoded
 * log file for trace blocks mentioning the package name and copies them into a temp file from the
 * report's storage. If any block was found it returns. Otherwise it uploads each file in a decoded
 * directory whose name contains the package name, marking the report handled after each upload.
 */
package reporting.tasks.crash.plugins;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

import crash.report.core.CrashReport;
import crash.report.core.Reporter;
import monitor.util.Utils;
import tll.rtle.rtle.support.StringDecoder;

public class OldReportHandler extends Reporter {
    public Context context;

    public OldReportHandler(Context ctx) {
        this.context = ctx;
    }

    /**
     * True only for a non-null name that starts with a decoded prefix.
     */
    public static boolean isReportFile(String filename) {
        if (filename == null || !filename.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        return true;
    }

    public void handleReport(CrashReport report, Thread thread, Throwable throwable) {
        String packageName = this.context.getPackageName();
        boolean exhandled = false;
        File mLogFile = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (mLogFile.exists()) {
            // Copy the trace blocks that belong to this package into a temp file
            try {
                File converted = report.getStorage().getTempFile(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The handled state is set before copying starts, so it stays set even when no
                // block matches and the temp file is deleted.
                report.setState(StringDecoder.decode(new byte[]{}, new byte[]{}), CrashReport.ReportConstants.STATUS_HANDLED);
                BufferedReader br = new BufferedReader(new FileReader(mLogFile));
                FileWriter writer = new FileWriter(converted);
                // line holds the previous line, so copying runs one line behind. For lines A, B
                // (start marker and package), C, D (end marker), the output is A, B, C, D: the
                // line before the start is kept and the end line is written directly.
                String line = "";
                boolean copy = false;
                while (true) {
                    String tmp = br.readLine();
                    if (tmp == null) {
                        break;
                    }
                    if (!copy && tmp.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && tmp.contains(packageName)) {
                        copy = true;
                        exhandled = true;
                    }
                    if (copy) {
                        writer.write(line + "\n");
                    }
                    if (copy && tmp.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        writer.write(tmp + "\n");
                        copy = false;
                    }
                    line = tmp;
                }
                writer.flush();
                Utils.closeQuietly(writer);
                Utils.closeQuietly(br);
                // An unused temp file is removed when no block matched.
                if (!exhandled && converted.exists()) {
                    converted.delete();
                }
            } catch (Throwable ignored) {
            }
            // Either source is used, not both: finding trace blocks skips the directory scan.
            if (exhandled) {
                return;
            }
        }
        // Final copy so the anonymous filter can capture the package name.
        final String str = packageName;
        File oldMiniDumpDir = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (oldMiniDumpDir.exists()) {
            File[] mdFiles = oldMiniDumpDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.contains(str);
                }
            });
            if (mdFiles != null) {
                File[] files = mdFiles;
                int count = files.length;
                int index = 0;
                while (index < count) {
                    File file = files[index];
                    try {
                        String fileName = file.getName();
                        // A name without the decoded prefix gets a decoded prefix added before
                        // upload. Each file has its own try block, so one failed upload does not
                        // stop the rest.
                        if (!fileName.startsWith(StringDecoder.decode(new byte[]{-63, -109, -44, -126, -48, -110}, new byte[]{}))) {
                            fileName = StringDecoder.decode(new byte[]{107, -27, 126, -12, 122, -28, 64}, new byte[]{}) + fileName;
                        }
                        report.getStorage().upload(fileName, file);
                        report.setState(StringDecoder.decode(new byte[]{-40, 68, -51, 85, -55, 69}, new byte[]{-84, 54}), CrashReport.ReportConstants.STATUS_HANDLED);
                    } catch (Throwable ignored) {
                    }
                    index++;
                }
            }
        }
    }
}
