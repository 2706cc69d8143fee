/*
 * Contract for accepting one Loggable; ListPrinter, for example, keeps each one in a list.
 */
package app.logging.pretty;

public interface Printer {

    void print(Loggable l);

}
