/*
 * Stores and reads single values in one named shared-preferences file opened with mode 0
 * (MODE_PRIVATE). The runtime type of the value or default picks the typed setter or getter.
 * Writes go through EditorCompat, which calls a reflectively found no-argument Editor method when
 * it exists and otherwise commits synchronously.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tll.rtle.rtle.support.StringDecoder;

public class SpUtils {

    // Uses the editor's asynchronous method via reflection when present, else commits.
    public static class EditorCompat {
        /**
         * Looked up once when the class initialises; it stays null when the method is absent.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            Method result = null;
            try {
                result = Editor.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (NoSuchMethodException e) {
            }
            return result;
        }

        public static void apply(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
            // Reached when no method was found or invoking it threw; commit writes synchronously,
            // so the value is still saved.
            editor.commit();
        }
    }

    public static void put(Context c, String key, Object value) {
        Editor editor = c.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type is stored as its toString(); a null value throws NullPointerException
            // here.
            editor.putString(key, value.toString());
        }
        EditorCompat.apply(editor);
    }

    /**
     * The default's type picks the getter, so an Integer 0 default reads an int. A null or
     * unsupported default returns null without reading. A stored value of a different type makes
     * the typed getter throw ClassCastException.
     */
    public static Object get(Context c, String key, Object defaultObject) {
        SharedPreferences sp = c.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        if (defaultObject instanceof Integer) {
            return Integer.valueOf(sp.getInt(key, ((Integer) defaultObject).intValue()));
        }
        if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
        }
        if (defaultObject instanceof Float) {
            return Float.valueOf(sp.getFloat(key, ((Float) defaultObject).floatValue()));
        }
        if (defaultObject instanceof Long) {
            return Long.valueOf(sp.getLong(key, ((Long) defaultObject).longValue()));
        }
        return null;
    }
}
