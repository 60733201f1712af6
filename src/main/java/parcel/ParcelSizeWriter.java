/*
 * Reads and writes parcel data as a sequence of fields, each preceded by a two-int header holding
 * the total size and the field id. Writing opens a header with size zero and patches it when the
 * next field begins. Reading hops from header to header using those sizes, bounded by pos and
 * endPos. Sub-parcels share the three caches.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class ParcelSizeWriter extends BaseParcel {
    public final Parcel parcel;
    public final int startPos;
    public final int endPos;
    public int pos;
    public final String prefix;
    public final SparseIntArray offsets = new SparseIntArray();
    public int lastKey = -1;
    public int nextKey = -1;

    public ParcelSizeWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelSizeWriter(Parcel parcel, int start, int end, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPos = start;
        this.endPos = end;
        this.pos = start;
        this.prefix = prefix;
    }

    @Override // parcel.BaseParcel
    public final ParcelSizeWriter createSubParcel() {
        // A sub-parcel starts at the current data position. Before any field has been read, its
        // end is the parent's endPos; otherwise it is the parent's pos. Its prefix gains two
        // spaces.
        return new ParcelSizeWriter(this.parcel, this.parcel.dataPosition(), this.pos == this.startPos ? this.endPos : this.pos, this.prefix + "  ", this.readCache, this.writeCache, this.classCache);
    }

    // Writes the size of the previous field into its header, then starts a new field header.
    @Override // parcel.BaseParcel
    public final void setOutputField(int fieldId) {
        int previousKey = this.lastKey;
        SparseIntArray offsets = this.offsets;
        Parcel parcel = this.parcel;
        if (previousKey >= 0) {
            int headerPos = offsets.get(previousKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(headerPos);
            // The size includes the 8-byte header. For example, a header at 100 followed by 12
            // bytes of data leaves dataPosition at 120, so 20 is written.
            parcel.writeInt(dataPosition - headerPos);
            parcel.setDataPosition(dataPosition);
        }
        this.lastKey = fieldId;
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    // Walks field headers (size, id) forward until the requested id is reached or passed.
    @Override // parcel.BaseParcel
    public final boolean readField(int fieldId) {
        while (this.pos < this.endPos) {
            int currentKey = this.nextKey;
            if (currentKey == fieldId) {
                return true;
            }
            if (String.valueOf(currentKey).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int fieldStart = this.pos;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(fieldStart);
            int readInt = parcel.readInt();
            this.nextKey = parcel.readInt();
            // After the header is read, the parcel sits just past it, so a later true return
            // leaves the parcel positioned at that field's data.
            this.pos += readInt;
        }
        return this.nextKey == fieldId;
    }
}
