package reporter.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers of the crash report cache. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The name without its extension. */
    public static String getBaseName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static void writeFile(byte[] data, File target) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(data);
        }
    }

    /** The text of the file, or null when it cannot be read. */
    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteRecursively(File file) throws IOException {
        bugreport.util.FileHelper.deleteRecursively(file);
    }
}
