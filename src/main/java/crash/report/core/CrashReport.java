package crash.report.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A crash report being written: the key/value lines the reporters add, the states they set, and the
 * files they attach, kept in the report folder next to the report under its name.
 */
public final class CrashReport {

    public static final class ReportConstants {
        public static final int STATUS_HANDLED = 1;

        private ReportConstants() {
        }
    }

    /** The lines of the report, in the order they were put. */
    public static final class ReportWriter {
        private final List<String[]> lines = new ArrayList<>();

        public synchronized void put(String key, String value) {
            lines.add(new String[]{key, value});
        }

        public synchronized String getText() {
            StringBuilder builder = new StringBuilder();
            for (String[] line : lines) {
                builder.append(line[0]).append('=').append(line[1]).append('\n');
            }
            return builder.toString();
        }
    }

    /** The files of the report: temp files and attachments kept for upload with it. */
    public static final class Storage {
        private final File dir;
        private final String name;

        Storage(File dir, String name) {
            this.dir = dir;
            this.name = name;
        }

        public File getTempFile(String suffix) {
            return new File(dir, name + "_" + suffix + ".tmp");
        }

        /** Keeps a copy of the file with the report, to be uploaded with it. */
        public void upload(String fileName, File file) throws IOException {
            File target = new File(dir, name + "_" + fileName);
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    private final ReportWriter writer = new ReportWriter();
    private final Storage storage;

    public CrashReport(File dir, String name) {
        this.storage = new Storage(dir, name);
    }

    public ReportWriter getWriter() {
        return writer;
    }

    public Storage getStorage() {
        return storage;
    }

    public void setState(String key, int state) {
        writer.put(key, String.valueOf(state));
    }
}
