/*
 * Checks what the app's start left in place by the time the test body runs. Robolectric has
 * already created and attached the application before the test, so each assertion only reads
 * global state: the installed hook, the installed provider and the service registry's entry for
 * the log provider contract.
 */
package platform.business.module.registry;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bootstrap.core.provider.DefaultProvider;
import bootstrap.core.provider.ProviderRegistry;
import bootstrap.hooks.core.DefaultHook;
import bootstrap.hooks.core.Hooks;
import trade.cleanup.matrices.app.SecurityApplication;

@RunWith(RobolectricTestRunner.class)
public class RegistryModuleTest {

    /** The start's registry module runs StartupModule and AppLifecycleImpl at attach: hook and provider are in; and its log module's provider is registered. */
    @Test
    public void theStartInstallsTheAppHookAndTheDefaultProvider() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SecurityApplication);
        assertTrue(Hooks.getInstalled() instanceof DefaultHook);
        assertTrue(ProviderRegistry.getInstalled() instanceof DefaultProvider);
        // The registry maps a contract class to an implementation; instanceof fails both when
        // nothing is registered (null) and when the object has another type.
        assertTrue(services.registry.core.base.ServiceRegistry.INSTANCE.getServices()
                .get(modules.services.api.contract.LogProvider.class) instanceof modules.services.api.contract.LogProvider);
    }
}
