package sdk.crash.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A crash report being gathered: its files, its stored values and props, and which entries are sent once. */
public interface ReportBundle {

    FileAccess getFiles();

    ReportWriter getStore();

    void putListener(String file, ReportConstants type);

    interface FileAccess {
        void copyIn(String entryName, File file) throws IOException;

        File fileFor(String entryName);
    }

    /** Which of an entry's stack and content tell that it was already sent. */
    enum ReportConstants {
        STACK, STACK_OR_CONTENT, STACK_AND_CONTENT, CONTENT
    }

    interface ReportWriter {
        void putFile(String name, File file) throws FileNotFoundException;

        void putStream(String name, InputStream input);

        byte[] getBytes(String name);

        void putString(String name, String string);

        void putProp(String key, String value);
    }
}
