/*
 * Unchecked exception that carries only a message, so callers do not have to declare it.
 */
package renromex.dridpatar.rtle.dR;

public final class WireException extends RuntimeException {
    public WireException(final String paramString) {
        super(paramString);
    }
}
