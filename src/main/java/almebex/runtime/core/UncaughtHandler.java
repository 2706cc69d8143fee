/*
 * Contract with a prepare step and a per-crash callback that returns a boolean.
 */
package almebex.runtime.core;

public interface UncaughtHandler {

    void prepare();

    boolean handleUncaught(Thread thread, Throwable throwable);
}
