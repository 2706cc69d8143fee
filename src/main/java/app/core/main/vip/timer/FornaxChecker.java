/*
 * Exposes through one shared instance whether Fornax.Companion reports itself enabled, passing the
 * result straight through.
 */
package app.core.main.vip.timer;

import org.corelab.fornax.Fornax;

public final class FornaxChecker {

    public static final FornaxChecker INSTANCE = new FornaxChecker();

    public final boolean isEnabled() {
        return Fornax.Companion.isEnabled();
    }
}
