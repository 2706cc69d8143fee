package velneria.crashhandler;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import platform.launch.api.CacheEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Crash capture from the program's start: after privacy is agreed, a crash on a thread is kept as a report. */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    private Thread.UncaughtExceptionHandler before;

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void uncaughtExceptionOnAThreadIsKeptAsAReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        before = Thread.getDefaultUncaughtExceptionHandler();
        CacheEntry.getCurrent().onPrivacyAgreementAgreed();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        }, "crash-worker");
        worker.start();
        worker.join();

        File[] reports = CrashHandler.getReportDir(app).listFiles();
        assertNotNull(reports);
        assertEquals(1, reports.length);
        String text = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("thread=crash-worker"));
        assertTrue(text, text.contains("IllegalStateException: worker broke"));
    }
}
