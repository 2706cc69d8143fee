package org.hercules.prm;

import android.os.Binder;

/**
 * Stand-in for the Hercules permission library's AIDL result callback (org.hercules.prm.IResultCallback):
 * the permission service reports the granted (accept) or refused (deny) permissions through it.
 */
public interface IResultCallback {

    void accept(String[] permissions);

    void deny(String[] permissions);

    abstract class Stub extends Binder implements IResultCallback {
    }
}
