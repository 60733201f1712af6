// Stand-in for androidx VersionedParcel (library internal): only the caches and abstract methods ParcelSizeWriter uses.
package parcel;

import androidx.collection.ArrayMap;

public abstract class BaseParcel {
    protected final ArrayMap readCache;
    protected final ArrayMap writeCache;
    protected final ArrayMap classCache;

    public BaseParcel(ArrayMap readCache, ArrayMap writeCache, ArrayMap classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    /** A parcel for a nested object, sharing these caches. */
    protected abstract BaseParcel createSubParcel();

    /** Starts writing the field with this id. */
    protected abstract void setOutputField(int fieldId);

    /** Moves to the field with this id; false when absent. */
    protected abstract boolean readField(int fieldId);
}
