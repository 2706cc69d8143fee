package platform.business.module.auth;

import platform.launch.api.BaseLifecycle;

/**
 * Start-up module named by App.collect(): the attribution and sign-in start; its part has not come in yet, so it takes each step
 * as the lifecycle's defaults do.
 */
public final class AuthModule extends BaseLifecycle {
}
