package platform.business.module.registry;

import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the registry start; its part has not come in yet, so it takes each step
 * as the lifecycle's defaults do.
 */
public final class RegistryModule extends BaseLifecycle {
}
