/*
 * Static entry point that null-checks a Loggable and hands it to the shared, replaceable printer,
 * which starts as a ListPrinter.
 */
package app.logging.pretty;

public final class Printers {

    public static Printer printer = new ListPrinter();

    public static void print(Loggable l) {
        printer.print(Preconditions.checkNotNull(l));
    }
}
