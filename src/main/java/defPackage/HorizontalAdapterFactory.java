/*
 * Stateless producer that LazyKt.lazy uses through INSTANCE. It builds the goods adapter for
 * VipGoodsActivity's horizontal list.
 */
package defPackage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.core.main.vip.dialog.VipGoodsAdapter;

public final class HorizontalAdapterFactory extends Lambda<VipGoodsAdapter> implements Function0<VipGoodsAdapter> {
    public static final HorizontalAdapterFactory INSTANCE = new HorizontalAdapterFactory();

    public HorizontalAdapterFactory() {
        super(0);
    }

    @Override
    public final VipGoodsAdapter invoke() {
        // Kotlin default-argument call form: mask 1 keeps the first constructor argument at its
        // default, and the 0 is ignored.
        return new VipGoodsAdapter(0, 1, null);
    }
}
