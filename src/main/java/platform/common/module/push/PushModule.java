package platform.common.module.push;

import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the push core start; its part has not come in yet, so it takes each step
 * as the lifecycle's defaults do.
 */
public final class PushModule extends BaseLifecycle {
}
