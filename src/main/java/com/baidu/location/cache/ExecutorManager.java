/*
 * Holds two shared executor references behind a singleton created when the holder class loads.
 * Callers read them through synchronized getters, and shutdownAll stops whichever ones are set.
 * Both start as null, so the getters return null until something assigns the public fields.
 */
package com.baidu.location.cache;

import java.util.concurrent.ExecutorService;

public class ExecutorManager {
    public ExecutorService primaryExecutor = null;
    public ExecutorService secondaryExecutor = null;

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        return ExecutorHolder.getInstance();
    }

    public synchronized ExecutorService getPrimaryExecutor() {
        return primaryExecutor;
    }

    public synchronized ExecutorService getSecondaryExecutor() {
        return secondaryExecutor;
    }

    /**
     * Only shutdown is called, so tasks already queued still run, and the fields keep their
     * references afterwards.
     */
    public void shutdownAll() {
        if (primaryExecutor != null) {
            primaryExecutor.shutdown();
        }
        if (secondaryExecutor != null) {
            secondaryExecutor.shutdown();
        }
    }


    public static class ExecutorHolder {
        public static ExecutorManager instance = new ExecutorManager();

        public static ExecutorManager getInstance() {
            return instance;
        }
    }
}
