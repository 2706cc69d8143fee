package platform.common.module.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

/**
 * The hook the app's registrant calls last, for registrants outside the app's own modules; the app
 * adds none.
 */
public final class Registrar {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final Function1<ServiceRegistry, Unit> getRegistrar() {
            return registry -> Unit.INSTANCE;
        }
    }
}
