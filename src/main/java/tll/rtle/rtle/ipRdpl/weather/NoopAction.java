/*
 * Click action that does nothing: invoke casts its argument to Context, calls the empty perform
 * and returns Unit, so the entry using it reacts to clicks without side effects.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoopAction extends Lambda implements Function1 {
    public static final NoopAction INSTANCE = new NoopAction();

    public NoopAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        perform((Context) obj);
        return Unit.INSTANCE;
    }

    public final void perform(Context context) {

    }
}
