/*
 * Checked exception whose only content is the message passed to Exception.
 */
package raldeLia.al.rtle.rtle.error;

public class ProcessException extends Exception {
    public ProcessException(String msg) {
        super(msg);
    }
}
