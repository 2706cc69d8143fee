package platform.business.module.init;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.launch.api.CacheEntry;
import platform.tasks.core.init.TaskManager;
import trade.cleanup.matrices.app.SecurityApplication;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    /** Once the privacy agreement is agreed, the start's initializer starts the task manager with the app. */
    @Test
    public void theAgreementStartsTheTaskManager() {
        RuntimeEnvironment.getApplication();
        CacheEntry.getCurrent().onPrivacyAgreementAgreed();
        assertTrue(TaskManager.getApplication() instanceof SecurityApplication);
    }
}
