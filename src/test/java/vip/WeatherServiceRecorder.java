/*
 * Swaps the registry's WeatherService for a dynamic proxy that records calls into the two static
 * lists, so a test can read back what the VIP code asked the weather screens to do. Call
 * register() before the code under test: it also empties both lists, so records from an earlier
 * test do not carry over.
 */
package vip;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import modules.services.api.contract.WeatherService;
import services.registry.core.base.ServiceRegistry;

/** The weather screens' service as the VIP code sees it: records what it is told. */
final class WeatherServiceRecorder {
    /** showWeatherAlert calls (true = VIP on). */
    static final List<Boolean> weatherAlerts = new ArrayList<>();
    /**
     * Holds one entry per call, in call order: "weather" for each openWeatherPage call and
     * "clearCache" for each clearCache call.
     */
    static final List<String> openedPages = new ArrayList<>();

    private WeatherServiceRecorder() {
    }

    static void register() {
        weatherAlerts.clear();
        openedPages.clear();
        Object weather = Proxy.newProxyInstance(WeatherService.class.getClassLoader(), new Class<?>[]{WeatherService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showWeatherAlert")) {
                        weatherAlerts.add((Boolean) args[1]);
                    } else if (method.getName().equals("openWeatherPage")) {
                        openedPages.add("weather");
                    } else if (method.getName().equals("clearCache")) {
                        openedPages.add("clearCache");
                    }
                    // Every intercepted method returns null, whether or not it was recorded.
                    return null;
                });
        ServiceRegistry.INSTANCE.getServices().put(WeatherService.class, weather);
    }
}
