package tll.rtle.rtle.lannoTec.toast;

import raldeLia.al.rtle.rtle.login.LoginStrategyStub;

/**
 * Stub login strategy for the SDK runtime config.
 */
public final class StubLoginStrategy extends LoginStrategyStub {
}
