/*
 * Accessor for one child table reached through RootTable.getItem; assign repoints the same object
 * at a new position, so one instance can serve many items. It reads an int at vtable slot 4, a
 * boolean at 6, shorts at 8, 12 and 14, and an int vector at 16. Any absent field reads as 0 or
 * false.
 */
package v;

import java.nio.ByteBuffer;

public final class Table extends BaseTable {
    public Table assign(int i, ByteBuffer byteBuffer) {
        setup(i, byteBuffer);
        return this;
    }

    public void setup(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
    }

    public int getVectorItem(int i) {
        int vtableGet = vtableGet(16);
        if (vtableGet != 0) {
            // Element i is the int 4*i bytes past the vector's length word, so index 3 reads 12
            // bytes in; i is expected below getVectorLength.
            return this.bb.getInt(indirect(vtableGet) + (i * 4));
        }
        return 0;
    }

    public int getVectorLength() {
        int vtableGet = vtableGet(16);
        if (vtableGet != 0) {
            return readVectorLength(vtableGet);
        }
        return 0;
    }

    public boolean getBoolField6() {
        int vtableGet = vtableGet(6);
        // Any nonzero byte reads as true.
        return (vtableGet == 0 || this.bb.get(vtableGet + this.pos) == 0) ? false : true;
    }

    public short getShortField14() {
        int vtableGet = vtableGet(14);
        if (vtableGet != 0) {
            return this.bb.getShort(vtableGet + this.pos);
        }
        return (short) 0;
    }

    public int getIntField4() {
        int vtableGet = vtableGet(4);
        if (vtableGet != 0) {
            return this.bb.getInt(vtableGet + this.pos);
        }
        return 0;
    }

    public short getShortField8() {
        int vtableGet = vtableGet(8);
        if (vtableGet != 0) {
            return this.bb.getShort(vtableGet + this.pos);
        }
        return (short) 0;
    }

    public short getShortField12() {
        int vtableGet = vtableGet(12);
        if (vtableGet != 0) {
            return this.bb.getShort(vtableGet + this.pos);
        }
        return (short) 0;
    }
}
