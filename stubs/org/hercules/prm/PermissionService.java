package org.hercules.prm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Hercules permission library's remote PermissionService (a separate app/process that
 * no registry serves): it binds nothing.
 */
public class PermissionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
