// Stand-in for the Fornax SDK (org.corelab.fornax), an outside library no registry serves: only the member
// FornaxChecker calls. The SDK is not there, so it is never enabled.
package org.corelab.fornax;

public final class Fornax {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public boolean isEnabled() {
            return false;
        }
    }
}
