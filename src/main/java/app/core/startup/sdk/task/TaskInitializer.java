/*
 * Startup step that initializes the task manager with the Application; the shared instance is
 * created eagerly when the class loads.
 */
package app.core.startup.sdk.task;

import android.app.Application;

import platform.tasks.core.init.TaskManager;

import app.base.core.init.startup.BaseInitializer;

public final class TaskInitializer extends BaseInitializer {

    public static final TaskInitializer instance = new TaskInitializer();

    @Override
    public void onInit(Application application) {
        TaskManager.init(application);
    }
}
