/*
 * Reads the root table of a little-endian buffer: getRootAs follows the int at the buffer's
 * position to the table, then accessors read an int at vtable slot 4 and a vector of child table
 * offsets at slot 6.
 */
package v;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends BaseTable {
    public static RootTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAs(byteBuffer, new RootTable());
    }

    public static RootTable getRootAs(ByteBuffer byteBuffer, RootTable rootTable) {
        // This changes the byte order of the caller's buffer itself, which stays little-endian
        // afterwards.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return rootTable.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public RootTable assign(int i, ByteBuffer byteBuffer) {
        setup(i, byteBuffer);
        return this;
    }

    public void setup(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
    }

    public Table getItem(Table table, int i) {
        int vtableGet = vtableGet(6);
        if (vtableGet != 0) {
            // Element i is a 4-byte relative offset at 4*i past the vector's length word, so index
            // 2 is read 8 bytes in; offset then adds its value to reach the child. The passed
            // Table is repointed and returned, and null means slot 6 is absent.
            return table.assign(offset((i * 4) + indirect(vtableGet)), this.bb);
        }
        return null;
    }

    public int getLength() {
        int vtableGet = vtableGet(6);
        if (vtableGet != 0) {
            return readVectorLength(vtableGet);
        }
        return 0;
    }

    public int getIntField4() {
        int vtableGet = vtableGet(4);
        if (vtableGet != 0) {
            return this.bb.getInt(vtableGet + this.pos);
        }
        return 0;
    }
}
