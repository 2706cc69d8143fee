/*
 * Confirm callback handed to the offer dialog by VipGoodsActivity.showPayDialog. When invoked, it
 * starts a purchase of the captured goods through the activity's view model, and the purchasable
 * flag decides which pay channel is used.
 */
package defPackage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import trade.cleanup.matrices.paidguide.ui.VipViewModel;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.paidguide.api.VipGoods;

public final class ConfirmGoodsAction extends Lambda implements Function0 {
    public final boolean $purchasable;
    public final VipGoodsActivity this$0;
    public final VipGoods goods;

    public ConfirmGoodsAction(boolean z, VipGoodsActivity vipGoodsActivity, VipGoods goods) {
        super(0);
        this.$purchasable = z;
        this.this$0 = vipGoodsActivity;
        this.goods = goods;
    }

    public final void perform() {
        VipViewModel viewModel;
        VipGoodsActivity vipGoodsActivity;
        String payChannel;
        boolean z = this.$purchasable;
        // Purchasable goods use a fixed decoded channel; other goods use the channel the user last
        // picked in the activity's radio group.
        if (z) {
            viewModel = VipGoodsActivity.access$getViewModel(this.this$0);
            vipGoodsActivity = this.this$0;
            payChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            viewModel = VipGoodsActivity.access$getViewModel(this.this$0);
            vipGoodsActivity = this.this$0;
            payChannel = VipGoodsActivity.access$getPayChannel(vipGoodsActivity);
        }
        // The channel string goes through Integer.parseInt, so it must hold only digits or
        // NumberFormatException is thrown.
        viewModel.buy(vipGoodsActivity, Integer.parseInt(payChannel), this.goods.getGoodsId());
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }
}
