/*
 * Stores one cached record in two stages: a plain field holder whose chaining setters each return
 * this, followed by encrypted persistence. save turns key, content, source, detail and timestamp
 * into a JSON object, AES-encrypts it with JCoreBootstrap.logTag and stores the ciphertext in a
 * string setting through ActionRunner. persist reads that setting back, decrypts it, adds status
 * and label, re-encrypts it and writes the result to a file in the app's files directory. load
 * reads that file and returns the decrypted JSON text, so the calls only produce data in the order
 * save, persist, load.
 */
package cn.jiguang.cache3;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.cp.CryptoUtils;
import cn.jiguang.cp.DeviceIdManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.FileUtils;

import java.io.File;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class CacheRecord {
    public String key;
    /**
     * status and label go into the JSON only in persist; save leaves them out.
     */
    public int status;
    public String content;
    public String source;
    public String detail;
    public long timestamp;
    public String label;

    public CacheRecord setStatus(int status) {
        this.status = status;
        return this;
    }

    public CacheRecord setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public CacheRecord setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Any exception, including a failed encryption, is swallowed, so nothing is stored and a later
     * persist finds the setting empty.
     */
    public void save(Context context) {
        try {
            JSONObject joo = new JSONObject();
            joo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            joo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
            joo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
            joo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
            joo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            // The same logTag key is used in persist and load, so changing it in one place makes
            // the others unable to decrypt earlier data.
            String encoded = CryptoUtils.aesEncrypt(joo.toString(), JCoreBootstrap.logTag);
            // The setting built by createReadOnlyEmptyStringC is the one persist reads back with
            // ActionRunner.get.
            ActionRunner.set(context, new Setting[]{(Setting<String>) Setting.createReadOnlyEmptyStringC().setValue(encoded)});
        } catch (Throwable e) {
        }
    }

    public CacheRecord setContent(String content) {
        this.content = content;
        return this;
    }

    // Adds status and label to the saved record and writes it encrypted to a file
    public void persist(Context context) {
        try {
            String enc_prev_cirle = ActionRunner.get(context, Setting.createReadOnlyEmptyStringC());
            // An empty setting means save never ran or failed, so persist logs and stops without
            // touching the file.
            if (TextUtils.isEmpty(enc_prev_cirle)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String dec_prev_circle = CryptoUtils.aesDecrypt(enc_prev_cirle, JCoreBootstrap.logTag);
            // This changes only this object's field; the JSON below keeps the key value that save
            // wrote.
            setKey(DeviceIdManager.idSource);
            // Ciphertext that does not decrypt to valid JSON throws here and is swallowed by the
            // outer catch.
            JSONObject joo2 = new JSONObject(dec_prev_circle);
            joo2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            joo2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
            String encoded = CryptoUtils.aesEncrypt(joo2.toString(), JCoreBootstrap.logTag);
            // The file is written only when encryption gives non-empty text; otherwise any
            // existing file stays as it was.
            if (!TextUtils.isEmpty(encoded)) {
                File encoded_record_file = FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (encoded_record_file != null) {
                    FileUtils.writeEncoded(encoded_record_file, encoded);
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + joo2);
        } catch (Throwable e) {
        }
    }

    public CacheRecord setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Either branch returns an empty string or non-empty decrypted text, so callers can test with
     * isEmpty instead of checking for null.
     */
    public String load(Context context) {
        String content = FileUtils.readFileText(FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (TextUtils.isEmpty(content)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
        String dec_str = CryptoUtils.aesDecrypt(content, JCoreBootstrap.logTag);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + dec_str);
        return TextUtils.isEmpty(dec_str) ? "" : dec_str;
    }

    public CacheRecord setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public CacheRecord setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public String toString() {
        // Every field is included, and null strings appear as "null" through string concatenation.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + key
                + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + status +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + content + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + source + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + detail + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + label + '\'' + '}';
    }
}
