/*
 * A Loggable whose construction builds a PrettyLogger with default builder settings.
 */
package app.logging.pretty;

public class DefaultLoggable implements Loggable {

    public DefaultLoggable() {
        PrettyLogger
                .newBuilder()
                .build();
    }

}
