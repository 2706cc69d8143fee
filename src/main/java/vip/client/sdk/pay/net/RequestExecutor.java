/*
 * Performs a blocking JSON POST to the VIP server with OkHttp. The body starts from the provider
 * stored in JsonConfig, then the caller's writer adds to it. If the reply carries a "data" key,
 * the parser receives that value; otherwise it gets the whole reply. Any failure surfaces as an
 * unchecked exception.
 */
package vip.client.sdk.pay.net;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

import trade.cleanup.matrices.paidguide.net.JsonConfig;

/**
 * Posts a JSON body to the VIP server and hands the reply's data to a parser. The body starts from the
 * common device fields of JsonConfig, then the payload writer adds the call's own fields.
 */
public final class RequestExecutor {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One shared client, with 15-second connect and read timeouts, serves every call so that
     * connections are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private RequestExecutor() {
    }

    /**
     * Runs synchronously on the calling thread, so on Android it must not be called from the main
     * thread.
     */
    public static <T> T execute(String url, Function1<? super JSONObject, Unit> bodyWriter,
                                Function1<Object, ? extends T> parser) {
        try {
            Function0<JSONObject> base = JsonConfig.getJsonProvider();
            // With no provider set, the body starts empty and the call carries only the writer's
            // fields.
            JSONObject body = base != null ? base.invoke() : new JSONObject();
            // The writer changes this same object, so any key it puts replaces the base field of
            // that name.
            bodyWriter.invoke(body);
            Request request = new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON)).build();
            // Try-with-resources closes the response, and with it the connection, on both return
            // and throw.
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("HTTP " + response.code() + " from " + url);
                }
                // nextValue may give a JSONObject, a JSONArray or a plain value, depending on what
                // the server sent.
                Object reply = new JSONTokener(response.body().string()).nextValue();
                // Example: {"code":0,"data":[1,2]} hands the parser the array [1,2], while a reply
                // of [1,2] or {"code":0} is passed on whole.
                Object data = reply instanceof JSONObject && ((JSONObject) reply).has("data")
                        ? ((JSONObject) reply).get("data") : reply;
                return parser.invoke(data);
            }
        } catch (RuntimeException e) {
            // Unchecked exceptions, including the HTTP error above and the parser's own, pass
            // through unchanged.
            throw e;
        } catch (Exception e) {
            // Checked exceptions, such as IOException from the call or JSONException from parsing,
            // are wrapped so the method needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
