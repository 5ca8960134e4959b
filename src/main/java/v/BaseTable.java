/*
 * Base for reading a table out of a ByteBuffer: init records the table position and finds its
 * vtable, vtableGet reads field offsets from it, and the helpers follow stored relative int
 * offsets to nested data and vectors.
 */
package v;

import java.nio.ByteBuffer;

public class BaseTable {
    protected ByteBuffer bb;
    Options options;
    protected int pos;
    private int vtable;
    private int vtableSize;

    public BaseTable() {
        this.options = Options.getInstance();
    }

    protected void init(int i, ByteBuffer byteBuffer) {
        this.bb = byteBuffer;
        if (byteBuffer != null) {
            this.pos = i;
            // The int at the table position is a backward distance to the vtable, whose first
            // short is its size; pos 100 holding 12 puts the vtable at 88.
            int vtableStart = i - byteBuffer.getInt(i);
            this.vtable = vtableStart;
            this.vtableSize = this.bb.getShort(vtableStart);
            return;
        }
        // With a null buffer the size is 0, so vtableGet returns 0 for any non-negative slot.
        this.pos = 0;
        this.vtable = 0;
        this.vtableSize = 0;
    }

    protected int indirect(int i) {
        int fieldPos = i + this.pos;
        // Follows the relative int at pos+i and skips 4 more bytes, landing just past the length
        // word that readVectorLength reads at the same target.
        return fieldPos + this.bb.getInt(fieldPos) + 4;
    }

    protected int readVectorLength(int i) {
        int fieldPos = i + this.pos;
        return this.bb.getInt(fieldPos + this.bb.getInt(fieldPos));
    }

    protected int offset(int i) {
        return i + this.bb.getInt(i);
    }

    protected int vtableGet(int i) {
        if (i < this.vtableSize) {
            return this.bb.getShort(this.vtable + i);
        }
        return 0;
    }
}
