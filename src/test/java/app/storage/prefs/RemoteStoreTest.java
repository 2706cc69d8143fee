/*
 * Checks that a RemoteStoreProxy built around a local Store stub carries string calls through to
 * it and returns their answers. The test writes, reads, checks and removes one value through the
 * proxy only, so every result must come back from the stub's map.
 */
package app.storage.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.CursorWindow;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteStoreTest {

    /** The store's side: string values by group and key. */
    static final class Store extends RemoteStore.RemoteStoreStub {
        /**
         * Each entry is keyed by group and key joined with no separator, so group "prefs" and key
         * "city" are stored under "prefscity".
         */
        final Map<String, String> values = new HashMap<>();

        /**
         * Falls back to the caller's default only when the joined key is absent.
         */
        public String getString(String g, String k, String d) { return values.containsKey(g + k) ? values.get(g + k) : d; }
        public void putString(String g, String k, String v) { values.put(g + k, v); }
        public boolean contains(String g, String k) { return values.containsKey(g + k); }
        public void removeValue(String g, String k) { values.remove(g + k); }
        /**
         * Only the four string-value calls above keep state. The rest return null or the given
         * default, or do nothing, so this stub serves only string tests.
         */
        public CursorWindow query(String uri) { return null; }
        public List<String> getStringList(String g, String k) { return null; }
        public int getInt(String g, String k, int d) { return d; }
        public long getLong(String g, String k, long d) { return d; }
        public float getFloat(String g, String k, float d) { return d; }
        public boolean getBoolean(String g, String k, boolean d) { return d; }
        public void putInt(String g, String k, int v) { }
        public void putLong(String g, String k, long v) { }
        public void putFloat(String g, String k, float v) { }
        public void putBoolean(String g, String k, boolean v) { }
        public void putStringList(String g, String k, List<String> l) { }
        public void putMap(String g, Map m) { }
        public void putBundle(String g, Bundle b) { }
        public void remove(String g) { }
        public void registerChangeListener(String g, String k, RemoteCallback l) { }
        public void registerKeyListener(String g, RemoteCallback l) { }
        public void registerListener(String g, String k, RemoteCallback l) { }
        public void unregisterKeyListener(String g, RemoteCallback l) { }
    }

    /** A value put through the proxy's Binder is read back through it; removing it clears it. */
    @Test
    public void valuesCrossTheBinder() throws Exception {
        Store store = new Store();
        // Every call below goes through this proxy, never to the store directly.
        RemoteStore proxy = new RemoteStore.RemoteStoreStub.RemoteStoreProxy(store);
        proxy.putString("prefs", "city", "Hangzhou");
        assertEquals("Hangzhou", proxy.getString("prefs", "city", "none"));
        assertTrue(proxy.contains("prefs", "city"));
        proxy.removeValue("prefs", "city");
        assertFalse(proxy.contains("prefs", "city"));
        // Once the entry is removed, the read falls back to the default "none" rather than a
        // stored value.
        assertEquals("none", proxy.getString("prefs", "city", "none"));
    }
}
