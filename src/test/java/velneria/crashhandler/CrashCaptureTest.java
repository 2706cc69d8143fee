package velneria.crashhandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import platform.launch.api.CacheEntry;
import raldeLia.renromex.rtle.SdkApi;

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
        RuntimeEnvironment.getApplication();
        before = Thread.getDefaultUncaughtExceptionHandler();
        CacheEntry.getCurrent().onPrivacyAgreementAgreed();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the folder of the context the start gave the SDK facade (statics outlive one test's Application)
        File dir = CrashHandler.getReportDir(SdkApi.getContext());
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        }, "crash-worker");
        worker.start();
        worker.join();

        File[] reports = dir.listFiles();
        assertNotNull(reports);
        assertEquals(1, reports.length);
        String text = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("thread=crash-worker"));
        assertTrue(text, text.contains("IllegalStateException: worker broke"));
        // the collectors of reporting/ added their lines: the package and its data folder
        assertTrue(text, text.contains("=" + SdkApi.getContext().getPackageName() + "\n"));
        assertTrue(text, text.contains("=" + SdkApi.getContext().getApplicationInfo().dataDir + "\n"));
    }
}
