/*
 * Tests PermissionRequest against Robolectric's granted and denied permissions. A held permission
 * is reported at once through the callback, with no activity started. A missing one starts
 * ProxyActivityPool.ProxyActivity, which asks the system, and the test then feeds that proxy's
 * onRequestPermissionsResult to see what the Target records.
 */
package permissions.core.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * The one permission every request here asks for.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** Records what the request reports. */
    static final class Target implements RequestCallback2 {
        final List<String> calls = new ArrayList<>();

        /**
         * Each callback logs its name and the first permission it got, so tests compare exact call
         * sequences.
         */
        public int getRequestCode() { return 0; }
        public void onAllPermissionsGranted(String[] p) { calls.add("all granted " + p[0]); }
        public void onPermissionsGranted(String[] p) { calls.add("granted " + p[0]); }
        public void onPermissionsDenied(String[] p) { calls.add("denied " + p[0]); }
        public void onRationaleRequired(BinderCallback c) { calls.add("rationale"); }
        public void onBinderDetached(BinderCallback c) { calls.add("detached"); }
    }

    /** A permission the app holds is reported granted at once, without asking. */
    @Test
    public void heldPermissionIsReportedGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Held before the request, so no proxy activity should be started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Target target = new Target();
        PermissionRequest.create(app).setTarget(target).setPermissions(CAMERA).request();
        assertEquals(List.of("all granted " + Manifest.permission.CAMERA), target.calls);
        // No started activity means the permission was not asked for.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A permission not held is asked for through the proxy activity; refusing it reports it denied, granting it granted. */
    @Test
    public void missingPermissionIsAskedForAndReportedAsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);

        Target refused = new Target();
        ProxyActivityPool.ProxyActivity proxy = ask(app, refused);
        // The proxy gets a denial for CAMERA, and the target records only "denied".
        proxy.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied " + Manifest.permission.CAMERA), refused.calls);

        Target allowed = new Target();
        proxy = ask(app, allowed);
        // The permission is granted before the result is delivered, so a check against the app's
        // held permissions agrees with the answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        proxy.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("all granted " + Manifest.permission.CAMERA), allowed.calls);
    }

    /**
     * Starts a request, builds the proxy activity from the intent it started, and checks that the
     * proxy asked for CAMERA.
     */
    private static ProxyActivityPool.ProxyActivity ask(Application app, Target target) {
        PermissionRequest.create(app).setTarget(target).setPermissions(CAMERA).request();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProxyActivityPool.ProxyActivity proxy =
                Robolectric.buildActivity(ProxyActivityPool.ProxyActivity.class, intent).setup().get();
        assertArrayEquals(CAMERA, shadowOf(proxy).getLastRequestedPermission().requestedPermissions);
        // Nothing is reported until the proxy receives the answer.
        assertEquals(List.of(), target.calls);
        return proxy;
    }
}
