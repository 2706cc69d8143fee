package platform.tasks.core.init;

import android.app.Application;

/**
 * The app's task manager: TaskInitializer hands it the Application once the privacy agreement is agreed.
 */
public final class TaskManager {

    private static volatile Application application;

    private TaskManager() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The Application it was started with, or null before the start. */
    public static Application getApplication() {
        return application;
    }
}
