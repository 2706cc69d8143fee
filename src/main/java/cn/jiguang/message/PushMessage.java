/*
 * Holds one push message parsed from JSON. fromJsonString parses the text and delegates to
 * fromJson, which copies each known key into a public field and keeps the object's serialised text
 * in rawJson. A key that is missing falls back to the org.json opt defaults (0, empty string,
 * false), so partial JSON still yields a message. Null or empty input and parse failures return
 * null instead of throwing, and toString joins the fields into one line for logging.
 */
package cn.jiguang.message;

import android.text.TextUtils;

import cn.jiguang.log.Logger;
import cn.jiguang.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * push 消息
 */
public class PushMessage {
    /**
     * JSON key names, each stored Base64-encoded and decoded once when the class loads. fromJson
     * reads every field through these constants, so a key can be changed here without touching the
     * parsing code.
     */
    public static final String keyType = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyName = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyLevel = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyExtra = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keySource = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyTitle = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyUrl = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyVersion = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyContent = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyCount = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyEnabled = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyFlag = StringUtils.decodeBase64(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Defaults a message keeps when it is built directly with the constructor. fromJson overwrites
     * each of these except detail.
     */
    public int type = 0;
    public String name = "";
    public String extra = "";
    public String title = "";
    public String source = "";
    public String content = "";
    public String url = "";
    public String detail = "";
    public int level;
    public int count;
    public int version;
    // 原始json
    public String rawJson = "";
    public boolean enabled = false;
    public boolean flag = false;

    /**
     * Sets only rawJson. Every other field keeps its default until fromJson assigns it.
     */
    public PushMessage(final String rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * Null or empty text logs a warning and returns null. Malformed JSON prints the JSONException
     * and also returns null, so callers must null-check the result either way.
     */
    public static PushMessage fromJsonString(final String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            try {
                return fromJson(new JSONObject(jsonString));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null object logs an error and returns null rather than throwing.
     */
    public static PushMessage fromJson(final JSONObject json) {
        if (json == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        // rawJson is rebuilt from the parsed object, so its whitespace and key order may differ
        // from the string the caller first parsed.
        final PushMessage pushMessage = new PushMessage(json.toString());
        // The opt getters never throw on an absent key. An absent type gives 0, an absent name
        // gives an empty string, and an absent enabled gives false. optInt also coerces numeric
        // strings, so "3" becomes 3.
        pushMessage.type = json.optInt(keyType);
        pushMessage.name = json.optString(keyName);
        pushMessage.url = json.optString(keyUrl);
        pushMessage.source = json.optString(keySource);
        // These explicit defaults, 0 and the empty string, are the same values the other optInt
        // and optString calls fall back to implicitly.
        pushMessage.level = json.optInt(keyLevel, 0);
        pushMessage.extra = json.optString(keyExtra, "");
        pushMessage.count = json.optInt(keyCount);
        pushMessage.title = json.optString(keyTitle);
        pushMessage.content = json.optString(keyContent);
        pushMessage.version = json.optInt(keyVersion);
        pushMessage.enabled = json.optBoolean(keyEnabled);
        pushMessage.flag = json.optBoolean(keyFlag);
        return pushMessage;
    }

    @Override
    public String toString() {
        // Decoded label pieces are interleaved with the field values, and each string or boolean
        // value is followed by a closing quote. The result ends with '}', and rawJson is not
        // included.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                type +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                name + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                level +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                extra + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                count +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                title + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                source + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                content + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                url + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                version +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                detail + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                enabled + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                flag + '\'' +
                '}';
    }
}
