/*
 * String resource ids for the VIP purchase messages: the can't-buy hint, the payment failure, and
 * the exchange-success format and its item text.
 */
package app.core.modules.account;

import com.telvilia.srpprojects.R;

/** String ids of the VIP purchase messages. */
public final class RawIds {
    public static final int cannotBuyHint = R.string.vip_cannot_buy_hint;
    public static final int payFailed = R.string.vip_pay_failed;
    public static final int exchangeSuccessFormat = R.string.vip_exchange_success_format;
    public static final int exchangeSuccessItem = R.string.vip_exchange_success_item;

    private RawIds() {
    }
}
