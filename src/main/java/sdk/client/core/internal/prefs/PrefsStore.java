/*
 * Wraps one named SharedPreferences file opened in private mode (0). An Editor is created lazily
 * on the first write, so puts and removes collect until commit. commit writes them synchronously,
 * adds a timestamp entry when not in multi-process mode, and then reopens the preferences. A null
 * context leaves prefs null, which makes every write a no-op and getString return "".
 */
package sdk.client.core.internal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.core.common.device.util.StringUtils;

import tll.rtle.rtle.support.StringDecoder;

public class PrefsStore {
    public String prefsName = "";
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public Context globalContext = null;
    public boolean isForMultiProcess = false;

    /**
     * string2 is the preferences file name; b2 selects multi-process mode, which skips the
     * timestamp in commit.
     */
    public PrefsStore(Context context, String string, String string2, boolean b, boolean b2) {
        this.isForMultiProcess = b2;
        this.prefsName = string2;
        this.globalContext = context;
        if (this.globalContext != null) {
            this.prefs = this.globalContext.getSharedPreferences(string2, 0);
        }
    }

    public void remove(String string) {
        // Empty keys and one decoded reserved key are silently ignored.
        if (StringUtils.isEmpty(string) || string.equals(StringDecoder.decode(new byte[]{(byte) 0xde}, new byte[]{(byte) 0xaa, 0x5d}))) {
            return;
        }
        this.ensureEditor();
        if (this.editor != null)
            this.editor.remove(string);
    }

    public void putString(String string, String string2) {
        // The same guard as remove: empty keys and a decoded reserved key are dropped without
        // writing.
        if (StringUtils.isEmpty(string) || string.equals(StringDecoder.decode(new byte[]{103}, new byte[]{19, 35}))) {
            return;
        }
        this.ensureEditor();
        if (this.editor != null) {
            this.editor.putString(string, string2);
        }
    }

    public final void ensureEditor() {
        if (this.editor == null && this.prefs != null) {
            this.editor = this.prefs.edit();
        }
    }

    /**
     * Returns true when there is no editor to commit. The timestamp is the time taken on entry.
     * The editor is kept afterwards, so later writes reuse it.
     */
    public boolean commit() {
        long l = System.currentTimeMillis();
        boolean b = true;
        if (this.editor != null) {
            if (!this.isForMultiProcess && this.prefs != null) {
                this.editor.putLong(StringDecoder.decode(new byte[]{(byte) 0x8e}, new byte[]{}), l);
            }
            if (!this.editor.commit()) {
                b = false;
            }
        }
        if (this.prefs != null && this.globalContext != null) {
            // Reopening only happens when prefs was already set, so a store built without a
            // context stays inert.
            this.prefs = this.globalContext.getSharedPreferences(this.prefsName, 0);
        }
        return b;
    }

    /**
     * A missing key, a null prefs or an empty stored value all return "".
     */
    public String getString(String string) {
        String string2 = "";
        if (this.prefs != null) {
            string2 = this.prefs.getString(string, string2);
            if (StringUtils.isEmpty(string2)) {
                string2 = "";
            }
        }
        return string2;
    }
}
