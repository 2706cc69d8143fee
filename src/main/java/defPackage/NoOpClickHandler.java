/*
 * Click action that takes a Context and does nothing; it is attached to the hint option, so
 * tapping that row has no effect.
 */
package defPackage;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpClickHandler extends Lambda implements Function1 {
    public static final NoOpClickHandler INSTANCE = new NoOpClickHandler();

    public NoOpClickHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The cast comes first, so a non-Context argument still throws.
        run((Context) o);
        return Unit.INSTANCE;
    }

    public final void run(Context context) {
    }
}
