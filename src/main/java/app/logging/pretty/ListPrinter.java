/*
 * Printer that collects each non-null Loggable into a public list in arrival order; a null throws
 * NullPointerException before anything is added.
 */
package app.logging.pretty;

import java.util.ArrayList;
import java.util.List;

public class ListPrinter implements Printer {

    public final List<Loggable> loggables;

    public ListPrinter() {
        // created and discarded
        new ThreadLocal<PrettyLogger>();
        loggables = new ArrayList<>();
    }

    @Override
    public void print(Loggable l) {
        loggables.add(Preconditions.checkNotNull(l));
    }

}
