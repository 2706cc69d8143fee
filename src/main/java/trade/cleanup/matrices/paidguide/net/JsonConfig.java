package trade.cleanup.matrices.paidguide.net;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/** Holds the provider of the JSON fields every VIP request starts with (set by VipViewModel). */
public final class JsonConfig {
    private static volatile Function0<JSONObject> jsonProvider;

    private JsonConfig() {
    }

    public static void setJsonProvider(Function0<JSONObject> provider) {
        jsonProvider = provider;
    }

    public static Function0<JSONObject> getJsonProvider() {
        return jsonProvider;
    }
}
