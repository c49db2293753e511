/*
 * Tests the store DataFactory builds: typed reads with and without defaults, put-if-absent
 * behaviour of putJSONObject and putMap, and equality of stores built in two ways. A read that
 * meets a value of another type throws ClassCastException rather than converting it.
 */
package app.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.data.DataFactory;
import app.data.JsonStore;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;

public class MapDataStoreTest {

    @Test
    public void factoryBuildsAStoreWithTypedReads() {
        // buildWith starts from the given map and then runs the block, so the store holds both n
        // and name.
        JsonStore store = DataFactory.INSTANCE.buildWith(Collections.singletonMap("n", 3), s -> {
            s.putObject("name", "Ann");
            return Unit.INSTANCE;
        });
        assertEquals(Integer.valueOf(3), store.getInt("n"));
        assertEquals("Ann", store.getString("name"));
        // A missing key gives the passed default, or null when no default is passed.
        assertEquals(7L, store.getLong("missing", 7L));
        assertNull(store.getBoolean("missing"));
        try {
            store.getString("n");
            fail("an Int read as a String");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void putJsonObjectAndPutMapStoreAnAbsentValueAndKeepAPresentOne() throws Exception {
        JsonStore store = DataFactory.INSTANCE.empty();
        JSONObject first = new JSONObject().put("a", 1);
        // putJSONObject returns the value now held: the new one when the key was free, otherwise
        // the old one, which stays in place.
        assertSame(first, store.putJSONObject("j", first));
        assertSame(first, store.getJSONObject("j"));
        assertSame(first, store.putJSONObject("j", new JSONObject()));

        Map<String, Integer> map = Collections.singletonMap("k", 1);
        assertSame(map, store.putMap("m", map));
        assertEquals(map, store.getMap("m"));
        try {
            // The put also checks the type of what it finds: a map under "m" makes putJSONObject
            // throw instead of overwriting it.
            store.putJSONObject("m", new JSONObject());
            fail("a map read as a JSONObject");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void storesWithEqualEntriesAreEqualAndHashAlike() {
        JsonStore built = DataFactory.INSTANCE.build(s -> {
            s.putObject("k", 1);
            return Unit.INSTANCE;
        });
        // A block that adds nothing leaves only the given map's entries.
        JsonStore given = DataFactory.INSTANCE.buildWith(Collections.singletonMap("k", 1), s -> Unit.INSTANCE);
        // Equality and hash depend on the entries, not on how the store was made.
        assertEquals(built, given);
        assertEquals(built.hashCode(), given.hashCode());
    }
}
