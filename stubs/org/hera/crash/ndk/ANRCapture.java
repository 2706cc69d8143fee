// Stand-in for the crash SDK's native ANR capture (org.hera.crash.ndk.ANRCapture, backed by a .so that is
// not in the project): nativeInit sets up nothing.
package org.hera.crash.ndk;

public final class ANRCapture {

    private ANRCapture() {
    }

    public static void nativeInit() {
    }
}
