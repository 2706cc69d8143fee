/*
 * Reads and writes long and string values in a single SharedPreferences file named PREFS_NAME,
 * opened from the SDK application context. Every write creates a fresh Editor and saves it through
 * EditorCommitter. EditorCommitter calls an Editor method found once by reflection and falls back
 * to commit() when that method is missing or its call fails.
 */
package sdk.weather.lib.core.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.support.StringDecoder;

public class PrefsUtil {

    public static final String PREFS_NAME;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // PREFS_NAME is fixed when the class loads, before any read or write can open the file.
        PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Saves editor changes through a reflectively looked-up Editor method, falling back to commit().
     */
    public static class EditorCommitter {
        /**
         * Looked up once when the nested class initializes. A null value means Editor has no such
         * method, and commitEditor then uses commit().
         */
        public static final Method editorMethod = findEditorMethod();

        public static Method findEditorMethod() {
            try {
                return Editor.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        /**
         * After a successful reflective call it returns at once. Any of the three reflection
         * errors falls through to commit(), so the edits are still saved.
         */
        public static void commitEditor(Editor editor) {
            try {
                if (editorMethod != null) {
                    editorMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }

    public static void putLong(String key, long value) {
        // Mode 0 is Context.MODE_PRIVATE. Each put or remove uses its own editor, so each change
        // is saved on its own.
        SharedPreferences sp = SdkApi.appContext().getSharedPreferences(PREFS_NAME, 0);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        EditorCommitter.commitEditor(editor);
    }

    public static void remove(String key) {
        SharedPreferences sp = SdkApi.appContext().getSharedPreferences(PREFS_NAME, 0);
        Editor editor = sp.edit();
        editor.remove(key);
        EditorCommitter.commitEditor(editor);
    }

    /**
     * Returns defaultValue when the key is absent. A key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = SdkApi.appContext().getSharedPreferences(PREFS_NAME, 0);
        return sp.getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = SdkApi.appContext().getSharedPreferences(PREFS_NAME, 0);
        Editor editor = sp.edit();
        editor.putString(key, value);
        EditorCommitter.commitEditor(editor);
    }


}
