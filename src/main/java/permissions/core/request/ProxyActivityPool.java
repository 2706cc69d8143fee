package permissions.core.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The activity that asks the system for a request's permissions in this app's own package. */
public final class ProxyActivityPool {

    private ProxyActivityPool() {
    }

    public static Class<? extends Activity> getProxyClass() {
        return ProxyActivity.class;
    }

    /**
     * Asks for the permissions in its intent and reports to the request's target as the permission
     * service would: accept when all are granted, else deny (which sorts them again).
     */
    public static class ProxyActivity extends Activity {

        private static final int REQUEST = 1;

        private long requestId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestId = getIntent().getLongExtra(KeyValueStore.storeName, 0);
            String[] permissions = getIntent().getStringArrayExtra(KeyValueStore.storeKey);
            if (permissions == null) {
                finish();
                return;
            }
            requestPermissions(permissions, REQUEST);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionRequest request = PermissionRequest.create(getApplicationContext())
                    .setTarget(KeyValueStore.getInstance().remove(requestId));
            boolean all = grantResults.length == permissions.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                request.resultCallback.accept(permissions);
            } else {
                request.resultCallback.deny(permissions);
            }
            finish();
        }
    }
}
