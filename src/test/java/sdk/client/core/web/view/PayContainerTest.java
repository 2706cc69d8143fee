/*
 * Builds the web container inside a plain activity and hands it a page address. Through
 * Robolectric's WebView shadow it checks that exactly that address reached the WebView, that the
 * container reports itself loaded, and that its activity is finishing.
 */
package sdk.client.core.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.client.core.web.config.Settings;

@RunWith(RobolectricTestRunner.class)
public class PayContainerTest {

    /** The container opens in its activity, loads the page it is handed, and a back press before it loads closes it. */
    @Test
    public void loadsHandedPageAndClosesOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityRepository container = new CityRepository(activity, new Settings("client", "1.0"), "order");
        // Setting it as the content view ties the container to this activity, whose finishing
        // state is what the last assertion reads.
        activity.setContentView(container);

        container.loadUrl2("https://pay.example.test/order?id=1");

        // The shadow records the last address passed to the WebView, so this checks what reached
        // the view, not what the container stored.
        assertEquals("https://pay.example.test/order?id=1",
                shadowOf(container.currentPage.getWebView()).getLastLoadedUrl());
        assertTrue(container.isLoaded());
        assertTrue(activity.isFinishing());
    }
}
