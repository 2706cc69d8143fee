/*
 * Receives tag and message pairs at four levels from Logger when it is installed as
 * Logger.handler.
 */
package app.common.base.util.Logger;

public interface LogSink {


    void error(String tag, String message);

    void warn(String tag, String message);

    void info(String tag, String message);

    void debug(String tag, String message);
}
