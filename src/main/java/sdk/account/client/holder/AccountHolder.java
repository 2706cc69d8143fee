/*
 * Keeps one process-wide AccountPartApi implementation; register uses compareAndSet, so only the
 * first registration succeeds and any later one throws AssertionError, even across threads.
 */
package sdk.account.client.holder;

import java.util.concurrent.atomic.AtomicReference;

import org.n.account.parts.api.AccountPartApi;

import tll.rtle.rtle.support.StringDecoder;

public class AccountHolder {

    public static final AtomicReference<AccountPartApi> holder = new AtomicReference<AccountPartApi>();

    public static void register(AccountPartApi impl) {
        if (!holder.compareAndSet(null, impl)) {
            throw new AssertionError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

}
