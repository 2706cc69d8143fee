package app.core.startup.sdk.task;

import android.app.Application;

import platform.tasks.core.init.TaskManager;

import app.core.startup.base.init.BaseAppInitializer;

public final class TaskInitializer extends BaseAppInitializer {

    public static final TaskInitializer instance = new TaskInitializer();

    @Override
    public void onInit(Application application) {
        TaskManager.init(application);
    }
}
