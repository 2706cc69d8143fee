package platform.common.module.analytics;

import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the stats and reporting start; its part has not come in yet, so it takes each step
 * as the lifecycle's defaults do.
 */
public final class AnalyticsModule extends BaseLifecycle {
}
