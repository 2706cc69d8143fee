/*
 * Singleton client that builds signed requests to a VIP service, sends them through
 * RequestExecutor.execute and turns the JSON responses into model objects. Each request method
 * reads the app id and cached token, builds a key map, sorts it and signs it with the app secret
 * through signQuery. It then passes a URL (buildBaseUrl plus a route), a payload-writer instance
 * and a parser singleton to RequestExecutor. All parsers except parseTicket check a server
 * signature with the verify key before using the response, and return null when the check fails.
 * Parsed goods groups are kept in the static groups list, which GroupListParser fills and
 * getGroupsOrFetch reads.
 */
package vip.client.sdk.pay.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import raldeLia.renromex.rtle.SdkApi;
import app.storage.prefs.ProviderNames;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import trade.cleanup.matrices.paidguide.api.GoodsExtra;
import trade.cleanup.matrices.paidguide.api.VipGoods;
import trade.cleanup.matrices.paidguide.api.VipGoodsGroup;
import trade.cleanup.matrices.paidguide.api.VipOrder;

import app.core.modules.account.ConfigStrings;
import vip.client.sdk.pay.account.TokenManager;
import vip.client.sdk.pay.net.QueryUtils;
import vip.client.sdk.pay.net.RequestExecutor;
import vip.client.sdk.pay.net.Result;
import app.sdk.core.billing.pay.SessionPrefs;
import tll.rtle.rtle.support.StringDecoder;

/** 内部服务客户端，负责鉴权、签名、下单与数据解析 */
public final class VipApiClient {
    /**
     * sendRequest compares its varied argument with this value to choose the first of its three
     * routes.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final VipApiClient INSTANCE;
    /**
     * Mutable static cache. It starts empty, is replaced whole by setGroups, and is read directly
     * by getGroupsOrFetch.
     */
    public static List<VipGoodsGroup> groups;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new VipApiClient();
        groups = new ArrayList<>();
    }

    /**
     * These static forwarders take the receiver as an explicit argument. The separate parser and
     * writer singletons call them with VipApiClient.INSTANCE to reach the instance methods.
     */
    public static final IdTimestamp parseSession(VipApiClient receiver, Object payload) {
        return receiver.parseSessionInfo(payload);
    }

    public static final String parseTextOf(VipApiClient receiver, Object payload) {
        return receiver.parseTextField(payload);
    }

    public static final AppRecord parseTicketOf(VipApiClient receiver, Object payload) {
        return receiver.parseTicket(payload);
    }

    /**
     * Returns the live cache list, not a copy.
     */
    public static final List getGroups() {
        return groups;
    }

    public static final Result parseOrderResultOf(VipApiClient receiver, Object payload) {
        return receiver.parseOrderResponse(payload);
    }

    public static final List parseGroupsOf(VipApiClient receiver, Object payload) {
        return receiver.parseGroups(payload);
    }

    public static final String getChannelOf(VipApiClient receiver) {
        return receiver.getChannel();
    }

    /**
     * Replaces the cache reference with the given list as-is. A null list makes the next
     * getGroupsOrFetch fail when it calls isEmpty.
     */
    public static final void setGroups(List arg) {
        VipApiClient.groups = arg;
    }

    /**
     * Builds a VipGoods from one goods object. Two string arrays go through parseStrings and a
     * nested object through parseGoodsExtra. The plain fields use optString and optInt, so missing
     * strings become empty and missing numbers become 0.
     */
    public final VipGoods parseGoods(JSONObject json) {
        List<String> images = this.parseStrings(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        List<String> tags = this.parseStrings(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // optJSONObject returns null when the key is absent, and parseGoodsExtra calls methods on
        // its argument. Each goods object must therefore contain this nested object, or a
        // NullPointerException follows.
        GoodsExtra extra = this.parseGoodsExtra(json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
        VipGoods goods = new VipGoods(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), images, tags, extra,
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return goods;
    }

    /**
     * Maps the nested extra object field by field, all as strings. Two of the fields pass their
     * own fallback value to optString instead of using the empty-string default.
     */
    public final GoodsExtra parseGoodsExtra(JSONObject ext) {
        GoodsExtra extraModel = new GoodsExtra(ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ext.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return extraModel;
    }

    /**
     * Returns an immutable empty list for a null array but a new ArrayList otherwise. Entries that
     * are not JSON objects are skipped, so the result can be shorter than the array.
     */
    public final List<VipOrder> parseOrderArray(JSONArray list) {
        if (list == null) {
            return CollectionsKt.emptyList();
        }

        ArrayList<VipOrder> orders = new ArrayList<>();
        int len = list.length();
        int i = 0;
        // The do-while runs only for a positive length. With len 3 it parses indexes 0, 1 and 2,
        // and stops when i becomes 3.
        if (len > 0) {
            do {
                int index = i;
                i = index + 1;
                JSONObject json = list.optJSONObject(index);
                if (json != null) {
                    orders.add(parseOrder(json));
                }
            } while (i < len);
        }

        return orders;
    }

    /**
     * Reads four fields of the order-submission response into an AppRecord. Unlike the other
     * response parsers, no signature is verified here, and input that is not a JSONObject gives
     * null.
     */
    public final AppRecord parseTicket(Object object) {
        AppRecord ticketModel = null;
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            String accessToken = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean success = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            long expireAt = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String channelTag = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ticketModel = new AppRecord(accessToken, success, expireAt, channelTag);
        }

        return ticketModel;
    }

    /**
     * Uses a fixed base when isDebugEnabled is true. Otherwise it uses a fixed prefix plus the
     * configured app package plus a slash. Every request URL in this class is this value followed
     * by a route.
     */
    public final String buildBaseUrl() {
        String str1;
        if (isDebugEnabled()) {
            str1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            str1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + ConfigStrings.INSTANCE.getAppPackage() + "/";
        }

        // The chosen base is logged only when DebugFlags is on.
        if (DebugFlags.isEnabled()) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    kotlin.jvm.internal.Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), str1));
        }

        return str1;
    }

    /**
     * Signs the timestamp, nonce and ticket, then posts an OrderPayloadWriter body to the base URL
     * plus a route plus the ticket. The reply is parsed with AppRecordParser. The order and the
     * five caller arguments are only written into the body.
     */
    public final AppRecord submitOrder(VipOrder goods, String channel, String sku, String accountId, int num, String goodsPrice) {
        long timestamp = System.currentTimeMillis();
        // The nonce here is the app id, not a random value, so the same string is signed on every
        // call.
        String nonce = ConfigStrings.INSTANCE.getAppId();
        String ticket = TokenManager.INSTANCE.getCachedToken();

        // A missing token becomes an empty string, so the empty value is still signed and nothing
        // is appended to the URL.
        if (ticket == null) {
            ticket = "";
        }

        // toSortedMap orders the keys before signing, so the signature does not depend on the
        // order of mapOf's pairs. If signing throws, signQuery returns null, and JSONObject.put
        // then leaves the signature key out of the body.
        String signature = signQuery(MapsKt.toSortedMap(MapsKt.mapOf(
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), ticket))));
        String endpoint = buildBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ticket;

        return RequestExecutor.execute(endpoint,
                new OrderPayloadWriter(timestamp, signature, nonce, goods, channel, sku, accountId, num, goodsPrice),
                AppRecordParser.INSTANCE);
    }

    /**
     * Keeps only the group objects whose channel field equals getChannel() and parses each with
     * parseGroup. Input that is not a JSONArray gives an empty list rather than null.
     */
    public final List<VipGoodsGroup> parseGroups(Object value) {
        ArrayList<VipGoodsGroup> list = new ArrayList<>();
        if (DebugFlags.isEnabled()) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    kotlin.jvm.internal.Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), value));
        }

        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            int length = array.length();
            if (length > 0) {
                int i = 0;
                do {
                    int index = i;
                    i = index + 1;
                    JSONObject object = array.optJSONObject(index);
                    if (object != null) {
                        // Fetches the same element again. A missing channel field reads as an
                        // empty string, which matches only when the configured channel is also
                        // empty.
                        String channel = array.optJSONObject(index)
                                .optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // equals is called on getChannel(), so the configured channel must be
                        // non-null.
                        if (getChannel().equals(channel)) {
                            list.add(parseGroup(object));
                        }
                    }
                } while (i < length);
            }
        }

        if (DebugFlags.isEnabled()) {
            // Each kept group's name is logged only when DebugFlags is on, after filtering is
            // complete.
            for (VipGoodsGroup group : list) {
                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        kotlin.jvm.internal.Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                group.getEquityName()));
            }
        }

        return list;
    }

    /**
     * Maps one order object into VipOrder by position: two strings, an int, three longs and three
     * strings. Missing fields default to an empty string or 0.
     */
    public final VipOrder parseOrder(JSONObject ticket) {
        VipOrder orderModel = new VipOrder(ticket.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                ticket.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return orderModel;
    }

    /**
     * Read from ConfigStrings on every call, so a changed channel takes effect on the next request
     * or parse.
     */
    public final String getChannel() {
        return ConfigStrings.INSTANCE.getAppChannel();
    }

    /**
     * Signs the sorted map with the app secret. Any Exception from QueryUtils.sign is caught and
     * null is returned, so callers go on and send a request without a signature.
     */
    public final String signQuery(Map<String, String> map) {
        String str;
        try {
            str = QueryUtils.sign(map, ConfigStrings.INSTANCE.getAppSecret());
        } catch (Exception e) {
            str = null;
        }

        return str;
    }

    /**
     * Builds a Result only when the response signature verifies. It then sets the flag and parses
     * the items array through parseOrderArray. A failed check or input that is not a JSONObject
     * gives null.
     */
    public final Result<VipOrder> parseOrderResponse(Object value) {
        Result<VipOrder> parsed = null;
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            long timestamp = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean flag = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String signature = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The signed values are the timestamp and flag as strings. A missing timestamp is
            // checked as "0" and the flag as "true" or "false", so the server's signature must
            // cover exactly those strings.
            if (QueryUtils.verify(MapsKt.toSortedMap(MapsKt.mapOf(
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(flag)))),
                    ConfigStrings.INSTANCE.getVerifyKey(), signature)) {
                parsed = new Result<>();
                parsed.setFlag(flag);
                parsed.setItems(INSTANCE.parseOrderArray(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
        }

        return parsed;
    }

    /**
     * Checks the signature over the timestamp, count and expiry. When it verifies, the expiry and
     * count are saved in SessionPrefs and returned as an IdTimestamp. When it fails, or the input
     * is not a JSONObject, the prefs are left unchanged and null is returned.
     */
    public final IdTimestamp parseSessionInfo(Object value) {
        IdTimestamp session = null;
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            long timestamp = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String signature = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int count = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            long expireTime = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (QueryUtils.verify(MapsKt.toSortedMap(MapsKt.mapOf(
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(count)),
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(expireTime)))),
                    ConfigStrings.INSTANCE.getVerifyKey(), signature)) {
                // Prefs are written before the IdTimestamp is built, so they hold the last
                // verified values even if the caller ignores the return value.
                SessionPrefs.INSTANCE.setExpireTime(expireTime);
                SessionPrefs.INSTANCE.setRetryCount(count);
                session = new IdTimestamp(count, expireTime);
            }
        }

        return session;
    }

    /** 分页请求记录 */
    public final Result<VipOrder> requestPage(int page, int pageSize) {
        // Signs five values (timestamp, nonce, ticket, page and page size) and sends the same five
        // in a SessionPayloadWriter body, so the signed values and the body must stay in step.
        long timestamp = System.currentTimeMillis();
        String nonce = ConfigStrings.INSTANCE.getAppId();
        String token = TokenManager.INSTANCE.getCachedToken();
        String ticket = token == null ? "" : token;

        String signature = signQuery(MapsKt.toSortedMap(MapsKt.mapOf(
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), ticket),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(page)),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize)))));
        // Unlike submitOrder and fetchSession, this URL does not have the ticket appended.
        String endpoint = kotlin.jvm.internal.Intrinsics.stringPlus(buildBaseUrl(), StringDecoder.decode(new byte[]{}, new byte[]{}));

        return RequestExecutor.execute(endpoint, new SessionPayloadWriter(timestamp, signature, nonce, ticket, page, pageSize),
                OrderResultParser.INSTANCE);
    }

    /**
     * Returns an empty list for a null array. optString gives an empty string for a missing
     * element, so the list normally has one entry per array element.
     */
    public final List<String> parseStrings(JSONArray list) {
        ArrayList<String> values = new ArrayList<>();
        if (list != null) {
            int length = list.length();
            if (length > 0) {
                int j = 0;
                do {
                    int startIdx = j;
                    j = startIdx + 1;
                    String value = list.optString(startIdx);
                    if (value != null) {
                        values.add(value);
                    }
                } while (j < length);
            }
        }

        return values;
    }

    /**
     * A group is two strings plus its goods list. A missing goods array becomes an empty list
     * through parseGoodsList.
     */
    public final VipGoodsGroup parseGroup(JSONObject json) {
        String name = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String title = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<VipGoods> goods = this.parseGoodsList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return new VipGoodsGroup(name, title, goods);
    }

    /**
     * Same pattern as parseOrderArray: an immutable empty list for null, otherwise a new list that
     * skips entries that are not objects.
     */
    public final List<VipGoods> parseGoodsList(JSONArray array) {
        if (array == null) {
            return CollectionsKt.emptyList();
        }

        ArrayList<VipGoods> list = new ArrayList<>();
        int length = array.length();
        if (length > 0) {
            int j = 0;
            do {
                int index = j;
                j = index + 1;
                JSONObject json = array.optJSONObject(index);
                if (json != null) {
                    list.add(this.parseGoods(json));
                }
            } while (j < length);
        }

        return list;
    }

    /** 获取分组列表，当缓存为空时发起网络请求 */
    public final List<VipGoodsGroup> getGroupsOrFetch() {
        // A non-empty cache is returned without a request. An empty cache, including one that a
        // previous fetch set to an empty list, triggers a new request on every call.
        if (!groups.isEmpty()) {
            if (DebugFlags.isEnabled()) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return groups;
        }

        if (DebugFlags.isEnabled()) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // GroupListParser stores the parsed groups in the cache as a side effect, so the next call
        // with results is served from memory.
        return RequestExecutor.execute(kotlin.jvm.internal.Intrinsics.stringPlus(buildBaseUrl(),
                StringDecoder.decode(new byte[]{}, new byte[]{})), AppIdPayloadWriter.INSTANCE, GroupListParser.INSTANCE);
    }

    /**
     * Returns the text field only when the signature over the timestamp and text verifies.
     * Otherwise, and for input that is not a JSONObject, it returns null.
     */
    public final String parseTextField(Object value) {
        String offersKey = null;
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            long timestamp = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String signature = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String text = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A missing text field is checked as an empty string, and a missing timestamp as "0".
            if (QueryUtils.verify(MapsKt.toSortedMap(MapsKt.mapOf(
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                    TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), text.toString()))),
                    ConfigStrings.INSTANCE.getVerifyKey(), signature)) {
                offersKey = text;
            }
        }

        return offersKey;
    }

    /**
     * Returns null without sending any request when TokenManager reports no device token.
     * Otherwise it signs the app id and timestamp, sends a LoginPayloadWriter body to the base URL
     * plus a route plus the ticket, and parses the reply with SessionParser.
     */
    public final IdTimestamp fetchSession() {
        if (!TokenManager.INSTANCE.hasDeviceToken()) {
            if (DebugFlags.isEnabled()) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return null;
        }

        String appId = ConfigStrings.INSTANCE.getAppId();
        long timestamp = System.currentTimeMillis();
        String ticket = TokenManager.INSTANCE.getCachedToken();
        if (ticket == null) {
            ticket = "";
        }

        if (DebugFlags.isEnabled()) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    kotlin.jvm.internal.Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), ticket));
        }

        // Only two keys are signed here. The ticket travels in the URL and is not part of this
        // map.
        String signature = signQuery(MapsKt.toSortedMap(MapsKt.mapOf(
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), appId),
                TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)))));
        String endpoint = buildBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ticket;
        return RequestExecutor.execute(endpoint, new LoginPayloadWriter(timestamp, signature, appId), SessionParser.INSTANCE);
    }

    /**
     * True only when DebugFlags is on and the stored preference equals the first fixed value. Any
     * other stored value, an empty one, or DebugFlags being off gives false, and buildBaseUrl then
     * uses the package-based URL.
     */
    public final boolean isDebugEnabled() {
        if (DebugFlags.isEnabled()) {
            String value = SdkApi.getPreferences().getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(value)) {
                String debugEnableValue = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (kotlin.jvm.internal.Intrinsics.areEqual(value, debugEnableValue)) {
                    return true;
                }

                String debugIgnoreValue = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (kotlin.jvm.internal.Intrinsics.areEqual(value, debugIgnoreValue)) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * General call. It builds a map of app id, ticket, varied, path and current time. When encrypt
     * is set it also adds the body, or the path if the body is empty. It then sorts and signs the
     * map, builds a device-info object and picks one of three routes. Everything is sent through a
     * RequestPayloadWriter, and the reply is parsed with StringParser.
     */
    public final String sendRequest(String path, String varied, boolean encrypt, String body) {
        try {
            if (DebugFlags.isEnabled()) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + encrypt
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + body);
            }

            String appId = ConfigStrings.INSTANCE.getAppId();
            String ticket = TokenManager.INSTANCE.getCachedToken();
            if (ticket == null) {
                ticket = "";
            }

            // A mutable map is needed because the encrypt branch may add a sixth entry before
            // sorting.
            kotlin.Pair[] pairs = new kotlin.Pair[5];
            pairs[0] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
            pairs[1] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), ticket);
            pairs[2] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), varied);
            pairs[3] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
            pairs[4] = TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    String.valueOf(System.currentTimeMillis()));
            Map paramMap = MapsKt.mutableMapOf(pairs);
            if (encrypt) {
                // body must be non-null whenever encrypt is true. For example, encrypt=true with
                // body "" puts the path under this extra key instead of the body.
                if (body.length() > 0) {
                    paramMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), body);
                } else {
                    paramMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
                }
            }
            // Sorting after every entry is in keeps the signed order independent of insertion
            // order. RequestPayloadWriter later copies this same sorted map into the body, so the
            // signed values travel with the signature.
            paramMap = MapsKt.toSortedMap(paramMap);

            JSONObject json = new JSONObject();
            String authorityKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            String authority = ProviderNames.getAuthorityName(SdkApi.getContext());
            // A null authority or provider becomes an empty string. A null would make put drop the
            // key, so this keeps both keys present.
            json.put(authorityKey, authority == null ? "" : authority);
            String providerKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            String provider = ProviderNames.getProviderName(SdkApi.getContext());
            json.put(providerKey, provider != null ? provider : "");
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppRegion());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppLevel());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppVersion());

            // The signature covers only the parameter map. The device-info object built above is
            // not included.
            String signature = signQuery(paramMap);

            String route;
            // Picks one of three routes. Example: varied equal to TAG, encrypt=true and body ""
            // picks the first. The same call with body "x" picks the second. Any call with
            // encrypt=false picks the third, whatever varied is.
            if (kotlin.jvm.internal.Intrinsics.areEqual(varied, TAG) && encrypt && body.length() == 0) {
                if (DebugFlags.isEnabled()) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                route = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (encrypt) {
                route = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                route = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            if (DebugFlags.isEnabled()) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + route + " ");
            }

            return RequestExecutor.execute(kotlin.jvm.internal.Intrinsics.stringPlus(buildBaseUrl(), route),
                    new RequestPayloadWriter(appId, signature, ticket, varied, path, json, paramMap), StringParser.INSTANCE);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // rethrows checked exceptions (JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
