/*
 * Checks that IntList keeps 250 values added one at a time and returns them by index and through
 * toArray, and that clear empties it.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntListTest {

    @Test
    public void growsPastItsStartingRoomAndClears() {
        IntList list = new IntList();
        // Each value is twice its index, so index 249 holds 498 and index 100 holds 200.
        for (int i = 0; i < 250; i++) list.add(i * 2);
        assertEquals(250, list.size());
        assertEquals(498, list.get(249));
        assertEquals(250, list.toArray().length);
        assertEquals(200, list.toArray()[100]);
        list.clear();
        assertEquals(0, list.size());
        assertEquals(0, list.toArray().length);
    }
}
