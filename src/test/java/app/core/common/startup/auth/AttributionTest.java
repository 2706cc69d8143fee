package app.core.common.startup.auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.startup.provider.TimeProvider;
import kotlin.Unit;
import platform.launch.api.AppConfig;

/** Attribution at start, as the splash asks for it: the settings' defaults decide it until a result is saved. */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    @Test
    public void defaultsGiveNaturalModeAndTheWaitUntilASavedResultStands() {
        Application app = RuntimeEnvironment.getApplication();
        // no remote settings: the registered feature flags give their defaults
        assertEquals(10000L, TimeProvider.LOCATOR.locate().getTime());

        List<AppConfig> heard = new ArrayList<>();
        AuthProvider.holder.get().startLogin(app, config -> {
            heard.add(config);
            return Unit.INSTANCE;
        });
        assertEquals(AppConfig.NATURAL, heard.get(0));

        AuthProvider.holder.get().saveConfig(app, AppConfig.UNNATURAL);
        heard.clear();
        AuthProvider.holder.get().startLogin(app, config -> {
            heard.add(config);
            return Unit.INSTANCE;
        });
        assertEquals(AppConfig.UNNATURAL, heard.get(heard.size() - 1));
    }
}
