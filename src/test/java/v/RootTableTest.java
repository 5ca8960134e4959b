package v;

import static org.junit.Assert.*;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RootTableTest {

    /** A root table (int 42, vector of two tables): one with every field, one with the int alone. */
    private static ByteBuffer buffer() {
        ByteBuffer bb = ByteBuffer.allocate(108).order(ByteOrder.LITTLE_ENDIAN);
        // The root offset: the root table starts at 12.
        bb.putInt(0, 12);
        // root vtable at 4, table at 12
        bb.putShort(4, (short) 8).putShort(6, (short) 12).putShort(8, (short) 4).putShort(10, (short) 8);
        // 8 points back to the vtable (12 - 8 = 4); the vector offset 4 is taken from its slot at
        // 20, giving 24.
        bb.putInt(12, 8).putInt(16, 42).putInt(20, 24 - 20);
        // vector of two table offsets at 24, each relative to its own slot
        bb.putInt(24, 2).putInt(28, 56 - 28).putInt(32, 100 - 32);
        // vtable of the full table at 36, table at 56
        short[] slots = {18, 20, 4, 8, 10, 0, 12, 14, 16};
        // A 9-short vtable for a 20-byte table; the 0 marks field 3 absent, and field 6 at +16
        // holds the vector offset.
        for (int i = 0; i < slots.length; i++) bb.putShort(36 + 2 * i, slots[i]);
        bb.putInt(56, 56 - 36).putInt(60, -3).put(64, (byte) 2).putShort(66, (short) 8)
                .putShort(68, (short) 12).putShort(70, (short) 14).putInt(72, 76 - 72);
        // A vector of three ints (5, 6, 7) right after the 20-byte table.
        bb.putInt(76, 3).putInt(80, 5).putInt(84, 6).putInt(88, 7);
        // vtable of the sparse table at 92, table at 100
        bb.putShort(92, (short) 6).putShort(94, (short) 8).putShort(96, (short) 4);
        bb.putInt(100, 100 - 92).putInt(104, 9);
        return bb;
    }

    @Test
    public void readsRootFieldVectorOfTablesAndAbsentDefaults() {
        RootTable root = RootTable.getRootAs(buffer());
        assertEquals(42, root.getIntField4());
        assertEquals(2, root.getLength());

        Table full = root.getItem(new Table(), 0);
        assertEquals(-3, full.getIntField4());
        assertTrue(full.getBoolField6());
        assertEquals(8, full.getShortField8());
        assertEquals(12, full.getShortField12());
        assertEquals(14, full.getShortField14());
        assertEquals(3, full.getVectorLength());
        assertEquals(7, full.getVectorItem(2));

        Table sparse = root.getItem(full, 1);
        // getItem fills and returns the object it was given.
        assertSame(full, sparse);
        assertEquals(9, sparse.getIntField4());
        // Fields the vtable leaves out read as 0 or false, and an absent vector has length 0.
        assertFalse(sparse.getBoolField6());
        assertEquals(0, sparse.getShortField8());
        assertEquals(0, sparse.getShortField14());
        assertEquals(0, sparse.getVectorLength());
        assertEquals(0, sparse.getVectorItem(0));

        ByteBuffer empty = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        // A vtable of 4 bytes has no field slots, so every field is absent.
        empty.putInt(0, 8).putShort(4, (short) 4).putShort(6, (short) 4).putInt(8, 4);
        RootTable bare = RootTable.getRootAs(empty);
        assertEquals(0, bare.getIntField4());
        assertEquals(0, bare.getLength());
        // With no vector, getItem gives null, not the passed object.
        assertNull(bare.getItem(new Table(), 0));
    }
}
