/*
 * Stateless producer that LazyKt.lazy uses through INSTANCE. It builds the pay-method adapter that
 * VipGoodsActivity shows in its four-column grid.
 */
package defPackage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.core.main.vip.dialog.PayMethodAdapter;

public final class GridAdapterFactory extends Lambda<PayMethodAdapter> implements Function0<PayMethodAdapter> {
    public static final GridAdapterFactory INSTANCE = new GridAdapterFactory();

    public GridAdapterFactory() {
        super(0);
    }

    @Override
    public final PayMethodAdapter invoke() {
        // Kotlin default-argument call form: mask 1 keeps the first constructor argument at its
        // default, and the 0 is ignored.
        return new PayMethodAdapter(0, 1, null);
    }
}
