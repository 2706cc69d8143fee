/*
 * Holds one process-wide map from class to object, kept in insertion order, and a `ReentrantLock`.
 * Both are static, so every instance returns the same two objects. `LinkedHashMap` has no locking
 * of its own; the lock is the only guard provided here.
 */
package services.registry.core.base;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A service registry core object.
 */
public final class ServiceRegistry {

    // The registry.
    public static final Map<Class<?>, Object> REGISTRY = new LinkedHashMap<>();

    // The lock.
    public static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * Shared instance of the service registry.
     */
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    // @formatter:off
    public final Map<Class<?>, Object> getRegistry() { return REGISTRY; }
    public final ReentrantLock getLock() { return LOCK; }
    public final Map<Class<?>, Object> getServices() { return REGISTRY; }
    // @formatter:on
}
