/*
 * Unchecked exception whose text is passed straight to RuntimeException as its message.
 */
package app.core.lib.weather.exception;

public class NullValueException extends RuntimeException {
    public NullValueException(String str) {
        super(str);
    }
}
