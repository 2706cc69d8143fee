package vip.client.sdk.pay.net;

import java.util.Collections;
import java.util.List;

/** A page of the VIP server's records with its flag. */
public final class Result<T> {
    private boolean flag;
    private List<T> items = Collections.emptyList();

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final void setItems(List<T> items) {
        this.items = items;
    }

    public final List<T> items() {
        return items;
    }
}
