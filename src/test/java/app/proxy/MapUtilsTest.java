/*
 * Checks two helpers in MapUtils. getValue returns a value's text only when the map and the value
 * are present. mergeMaps builds a new map in which the second map's entries replace the first's,
 * and null maps are skipped.
 */
package app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest
{
    @Test
    public void getValueGivesTheTextOfAPresentNonNullValueOnly()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("n", 5);
        map.put("none", null);
        // The Integer 5 comes back as the String "5".
        assertEquals("5", MapUtils.getValue(map, "n"));
        assertNull(MapUtils.getValue(map, "none"));
        assertNull(MapUtils.getValue(map, "absent"));
        // An empty map, like a missing key or a null value, gives null.
        assertNull(MapUtils.getValue(new HashMap<>(), "n"));
        assertNull(MapUtils.getValue(null, "n"));
    }

    @Test
    public void mergeMapsMakesANewMapWhereTheSecondWins()
    {
        Map<String, Object> first = Map.of("a", 1, "b", 1);
        // "a" takes 2 from the second map, "b" stays 1, and "c" is added.
        assertEquals(Map.of("a", 2, "b", 1, "c", 3), MapUtils.mergeMaps(first, Map.of("a", 2, "c", 3)));
        assertEquals(first, MapUtils.mergeMaps(first, null));
        // Even with a null second map, the result is a new map equal to the first.
        assertNotSame(first, MapUtils.mergeMaps(first, null));
        assertEquals(first, MapUtils.mergeMaps(null, first));
        // Only when both maps are null is the result null.
        assertNull(MapUtils.mergeMaps(null, null));
    }
}
