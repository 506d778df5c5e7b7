/*
 * Reads R's nested classes by reflection and checks that every field holds an id no other field
 * holds. It also checks that all fields of one nested class share the same upper 16 bits, and that
 * no two classes share them.
 */
package si.rentatro.didi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RTest {

    /** Every id is unique, and each resource type keeps its own upper 16 bits (0x7fTT). */
    @Test
    public void eachResourceHasItsOwnIdOfItsType() throws IllegalAccessException {
        // Maps each id to the first field seen with it, so a non-null result from put means two
        // fields share that id, even across types.
        Map<Integer, String> owners = new HashMap<>();
        Map<Integer, String> typePrefixes = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Null until the first field of this class sets it. For example, id 0x7f020001 gives
            // prefix 0x7f02, whose top byte is 0x7f, and later fields are compared against that
            // prefix.
            Integer prefix = null;
            for (Field field : type.getDeclaredFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                // getInt(null) reads a static field, so every declared field must be a static int.
                int id = field.getInt(null);
                String other = owners.put(id, name);
                assertTrue(name + " shares its id with " + other, other == null);
                if (prefix == null) {
                    prefix = id >>> 16;
                    assertEquals(name + " is outside the app's package", 0x7f, prefix >>> 8);
                    String otherType = typePrefixes.put(prefix, type.getSimpleName());
                    assertTrue(name + " has the type bits of " + otherType, otherType == null);
                }
                assertEquals(name + " is out of its type", (int) prefix, id >>> 16);
            }
        }
    }
}
