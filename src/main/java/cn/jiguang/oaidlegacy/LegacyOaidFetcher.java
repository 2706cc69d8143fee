/*
 * Blocks a caller until the identifier SDK reports back, then returns the identifiers as a JSON
 * string, or "" when there is nothing to return. fetchOaid starts MdidSdkHelper with a
 * LegacyOaidCallback holding this instance and takes from resultQueue. onIdsAvailable, given a
 * com.bun.supplier.IdSupplier, fills that queue with one string, whether JSON or "" on a null
 * supplier or an error.
 */
package cn.jiguang.oaidlegacy;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.callback.LegacyOaidCallback;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * leagcy oaid，目前和 cn.jiguang.oaid.OaidFetcher 大致一样，改了 import 而已。
 */
public class LegacyOaidFetcher implements Callable {

    public Context context;

    /**
     * A single slot: one result passes from onIdsAvailable to the thread waiting in fetchOaid.
     */
    public final LinkedBlockingQueue<String> resultQueue = new LinkedBlockingQueue<String>(1);

    public LegacyOaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public Object call() {
        return fetchOaid();
    }

    public String fetchOaid() {
        try {
            int code = MdidSdkHelper.InitSdk(context, false, new LegacyOaidCallback(this));
            // Codes 0 and 1008614 mean a result is expected, so the thread waits with no timeout;
            // other codes return "" at once.
            if (code == 0 || code == 1008614) {
                return resultQueue.take();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public void onIdsAvailable(boolean supported, IdSupplier idSupplier) {
        try {
            // Queuing "" here releases the waiting thread instead of leaving it blocked.
            if (idSupplier == null) {
                resultQueue.put("");
                return;
            }
            JSONObject json = new JSONObject();
            String oaid = idSupplier.getOAID();
            String vaid = idSupplier.getVAID();
            String aaid = idSupplier.getAAID();
            // Only non-empty identifiers become JSON entries; with all three empty the result is
            // "{}".
            if (!TextUtils.isEmpty(oaid)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);
            }
            if (!TextUtils.isEmpty(vaid)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vaid);
            }
            if (!TextUtils.isEmpty(aaid)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), aaid);
            }
            String result = json.toString();
            resultQueue.put(result);
        } catch (Throwable t) {
            try {
                // Even on an exception something is queued so take returns; errors from this
                // fallback put are dropped.
                resultQueue.put("");
            } catch (Throwable t1) {
            }
        }

    }

}
