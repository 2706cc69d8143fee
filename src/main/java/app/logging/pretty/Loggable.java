/*
 * Empty marker type for the items accepted by Printer.print and Printers.print.
 */
package app.logging.pretty;

public interface Loggable {

}
