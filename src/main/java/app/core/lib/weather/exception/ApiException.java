/*
 * Runtime exception carrying a numeric API error code and its own message, which getMessage and
 * toString use instead of the superclass message.
 */
package app.core.lib.weather.exception;

import tll.rtle.rtle.support.StringDecoder;

public class ApiException extends RuntimeException {
    public int code;
    public String message;

    /**
     * super() gets no message, so the message field alone holds the text that getMessage returns.
     */
    public ApiException(int code, String msg) {
        super();
        this.code = code;
        this.message = msg;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + '\'' + '}';
    }
}
